/*
 * PSI node for a try statement. It has an optional try block, a non-null list of catch clauses and
 * an optional finally clause. Only the try keyword is guaranteed.
 */
package com.raldevo.intellij.psi;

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
