/*
 * If statement node. Only the if token is declared non-null, while the condition, the branch
 * statement and the else clause may each be null, so guard every one of them.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexIfStatement extends ApexStatement {

  @Nullable
  ApexIfCondition getIfCondition();

  @Nullable
  ApexIfElseClause getIfElseClause();

  @Nullable
  ApexStatement getStatement();

  @NotNull
  PsiElement getIf();

}
