/*
 * PSI node for a finally clause. The finally keyword is declared non-null, but its block may be
 * null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexTryFinallyClause extends PsiElement {

  @Nullable
  ApexFinallyBlock getFinallyBlock();

  @NotNull
  PsiElement getFinally();

}
