/*
 * PSI node for a return statement, where the return keyword is always present and the returned
 * expression is optional.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexReturnStatement extends ApexStatement {

  /**
   * Null when no expression follows the keyword.
   */
  @Nullable
  ApexExpression getExpression();

  @NotNull
  PsiElement getReturn();

}
