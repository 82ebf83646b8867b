/*
 * Index selector node; getExpression returns null when no index expression is present.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupArrayIndexSelector extends PsiElement {

  @Nullable
  EmbeddedMarkupExpression getExpression();

}
