/*
 * PSI view of a whole SOQL query, with one getter per clause. Only the select clause and the
 * with-clause list are declared non-null; every other clause getter may return null when that
 * clause is absent.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlQuery extends PsiElement {

  @Nullable
  ApexSoqlAllRowsClause getSoqlAllRowsClause();

  @Nullable
  ApexSoqlForClause getSoqlForClause();

  @Nullable
  ApexSoqlFromClause getSoqlFromClause();

  @Nullable
  ApexSoqlGroupByClause getSoqlGroupByClause();

  @Nullable
  ApexSoqlHavingClause getSoqlHavingClause();

  @Nullable
  ApexSoqlLimitClause getSoqlLimitClause();

  @Nullable
  ApexSoqlOffsetClause getSoqlOffsetClause();

  @Nullable
  ApexSoqlOrderByClause getSoqlOrderByClause();

  /**
   * This is the one clause a query must have, so callers may use it without a null check.
   */
  @NotNull
  ApexSoqlSelectClause getSoqlSelectClause();

  @Nullable
  ApexSoqlUpdateClause getSoqlUpdateClause();

  @Nullable
  ApexSoqlUsingScopeClause getSoqlUsingScopeClause();

  @Nullable
  ApexSoqlWhereClause getSoqlWhereClause();

  /**
   * Returns a list rather than a single node, so a query can carry several with clauses; the list
   * is empty when there are none.
   */
  @NotNull
  List<ApexSoqlWithClause> getSoqlWithClauseList();

}
