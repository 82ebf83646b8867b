/*
 * instanceof expression node. The tested expression and the instanceof token are declared
 * non-null, but the type after the token may be null.
 */
package com.raldevo.intellij.apex.psi;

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
