/*
 * Lets extend-selection treat documentation comments the way LineCommentSelectioner treats line
 * comments, but only while isProductEnabled reports true.
 */
package com.raldevo.intellij.apex.apexdoc.editor.selectioner;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.editorActions.wordSelection.LineCommentSelectioner;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class ApexDocCommentSelectioner extends LineCommentSelectioner {
  public boolean canSelect(@NotNull PsiElement element) {
    return LicenseValidator.isProductEnabled() && ApexCommenter.isDocumentationComment(element);
  }
}
