/*
 * Describes a throw statement node: the throw keyword element is always present, while the thrown
 * expression may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexThrowStatement extends ApexStatement {

  @Nullable
  ApexExpression getExpression();

  @NotNull
  PsiElement getThrow();

}
