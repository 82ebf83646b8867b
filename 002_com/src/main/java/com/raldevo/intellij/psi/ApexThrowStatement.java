/*
 * PSI node for a throw statement. The throw keyword is declared non-null, but the thrown
 * expression may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexThrowStatement extends ApexStatement {

  @Nullable
  ApexExpression getExpression();

  @NotNull
  PsiElement getThrow();

}
