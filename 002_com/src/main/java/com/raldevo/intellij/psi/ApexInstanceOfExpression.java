/*
 * instanceof test node in which the tested expression and the keyword are required, while the
 * target type is nullable.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInstanceOfExpression extends ApexExpression {

  @NotNull
  ApexExpression getExpression();

  @Nullable
  ApexType getType();

  @NotNull
  PsiElement getInstanceof();

}
