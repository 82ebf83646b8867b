/*
 * Describes a try statement: the try keyword is always present, catch clauses come as a list
 * marked not null, and the try block and the finally clause may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexTryStatement extends ApexStatement {

  @NotNull
  List<ApexCatchClause> getCatchClauseList();

  @Nullable
  ApexTryBlock getTryBlock();

  @Nullable
  ApexTryFinallyClause getTryFinallyClause();

  @NotNull
  PsiElement getTry();

}
