/*
 * PSI node for a this expression. The this token is declared non-null, while the reference
 * expression and the selectors may each be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexThisExpression extends ApexExpression {

  @Nullable
  ApexRefExpression getRefExpression();

  @Nullable
  ApexSelectors getSelectors();

  @NotNull
  PsiElement getThis();

}
