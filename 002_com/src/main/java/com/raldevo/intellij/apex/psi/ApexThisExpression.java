/*
 * Describes an expression node built on the this keyword, which is always present, with a nested
 * expression that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexThisExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

  @NotNull
  PsiElement getThis();

}
