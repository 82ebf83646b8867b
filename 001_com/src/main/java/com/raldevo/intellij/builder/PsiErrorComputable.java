/*
 * Reports whether a PSI file's tree contains any parse error elements. It is wrapped as a
 * Computable because PSI trees must be read inside a read action.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.Computable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

final class PsiErrorComputable
    implements Computable<Boolean>{
  final private PsiFile file;

  PsiErrorComputable(PsiFile file){
    this.file = file;
  }

  @Override
  public final Boolean compute(){
    return PsiTreeUtil.hasErrorElements(this.file);
  }
}
