/*
 * Literal expression node in which each literal kind (boolean, floating point, integer, null,
 * string) has its own nullable accessor, so callers test each one, alongside optional selectors.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexLiteralExpression extends ApexExpression {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @Nullable
  ApexSelectors getSelectors();

  @Nullable
  PsiElement getFloatingPointLiteral();

  @Nullable
  PsiElement getIntegerLiteral();

  @Nullable
  PsiElement getNull();

  @Nullable
  PsiElement getStringLiteral();

}
