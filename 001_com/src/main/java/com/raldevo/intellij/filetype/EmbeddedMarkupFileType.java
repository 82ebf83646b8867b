/*
 * Abstract file type bound to the embedded-markup language, with static checks that treat
 * Visualforce and Lightning files as members of this family.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.TemplateLanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public abstract class EmbeddedMarkupFileType extends LanguageFileType implements TemplateLanguageFileType {
  protected EmbeddedMarkupFileType() {
    super(EmbeddedMarkupLanguage.INSTANCE);
  }

  /**
   * The double negation reduces to VisualforceFileType.isInstance(file) ||
   * LightningFileType.isInstance(file), and the VirtualFile overload below repeats the same test.
   */
  public static boolean isInstance(PsiFile file) {
    return !(!VisualforceFileType.isInstance(file) && 
      !LightningFileType.isInstance(file));
  }

  public static boolean isInstance(VirtualFile file) {
    return !(!VisualforceFileType.isInstance(file) && 
      !LightningFileType.isInstance(file));
  }
}
