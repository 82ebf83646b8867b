/*
 * PSI node for a while statement. The while keyword is declared non-null, while its condition and
 * its body statement may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexWhileStatement extends ApexStatement {

  @Nullable
  ApexStatement getStatement();

  @Nullable
  ApexWhileCondition getWhileCondition();

  @NotNull
  PsiElement getWhile();

}
