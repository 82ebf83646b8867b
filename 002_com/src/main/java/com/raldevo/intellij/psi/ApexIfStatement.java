/*
 * If statement node giving the condition, a body statement, an optional else clause and the
 * required if keyword. Everything except the keyword is nullable.
 */
package com.raldevo.intellij.psi;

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
