/*
 * Declares an index selector element whose index expression is returned, or null when it is
 * absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupArrayIndexSelector extends PsiElement {

  @Nullable
  EmbeddedMarkupExpression getExpression();

}
