package com.raldevo.intellij.apexdoc;

import com.raldevo.intellij.editor.ApexCommenter;
import com.intellij.codeInsight.editorActions.wordSelection.LineCommentSelectioner;
import com.intellij.psi.PsiElement;

/**
 * Extending {@link LineCommentSelectioner} allows ApexDoc documentation comments to be selected.
 */
public class ApexDocCommentSelectioner extends LineCommentSelectioner {

  /**
   * Inherits line-comment selection but applies it only to elements that ApexCommenter reports as
   * documentation comments.
   */
  @Override
  public boolean canSelect(PsiElement e) {
    return ApexCommenter.isDocumentationComment(e);
  }
}
