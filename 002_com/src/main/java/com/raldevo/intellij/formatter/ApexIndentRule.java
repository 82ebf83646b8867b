package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

/**
 * Works out the indent of a child from the parent and child together.
 */
public interface ApexIndentRule {

  /**
   * Provides the expected indent for childElement.
   *
   * @param parentElement containing element when the indent will be applied.
   * @param childElement child element itself.
   * @return child indent.
   */
  Indent getIndent(PsiElement parentElement, PsiElement childElement);
}
