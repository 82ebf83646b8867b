/*
 * PSI view of a whole SOSL query. The find clause is non-null. The in, limit, offset and returning
 * clauses are single nodes that may be null. The update clause and each kind of with clause come
 * back as non-null lists that may be empty.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslQuery extends PsiElement {

  /**
   * This is the one clause a SOSL query must have, so callers may use it without a null check.
   */
  @NotNull
  ApexSoslFindClause getSoslFindClause();

  @Nullable
  ApexSoslInClause getSoslInClause();

  @Nullable
  ApexSoslLimitClause getSoslLimitClause();

  @Nullable
  ApexSoslOffsetClause getSoslOffsetClause();

  @Nullable
  ApexSoslReturningClause getSoslReturningClause();

  /**
   * This getter and the with-clause getters below return lists, so each of these clause kinds may
   * appear more than once; the list is empty when the clause is absent.
   */
  @NotNull
  List<ApexSoslUpdateClause> getSoslUpdateClauseList();

  @NotNull
  List<ApexSoslWithDataCategoryClause> getSoslWithDataCategoryClauseList();

  @NotNull
  List<ApexSoslWithDivisionClause> getSoslWithDivisionClauseList();

  @NotNull
  List<ApexSoslWithHighlightClause> getSoslWithHighlightClauseList();

  @NotNull
  List<ApexSoslWithNetworkClause> getSoslWithNetworkClauseList();

  @NotNull
  List<ApexSoslWithPricebookIdClause> getSoslWithPricebookIdClauseList();

  @NotNull
  List<ApexSoslWithSnippetClause> getSoslWithSnippetClauseList();

  @NotNull
  List<ApexSoslWithSpellCorrectionClause> getSoslWithSpellCorrectionClauseList();

}
