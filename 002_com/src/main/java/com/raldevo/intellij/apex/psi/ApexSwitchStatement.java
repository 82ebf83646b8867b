/*
 * PSI node for a switch statement. Only the switch keyword is declared non-null; the on keyword,
 * the expression and the body may each be null, so callers must check them.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSwitchStatement extends ApexStatement {

  @Nullable
  ApexExpression getExpression();

  @Nullable
  ApexSwitchBody getSwitchBody();

  @Nullable
  PsiElement getOn();

  @NotNull
  PsiElement getSwitch();

}
