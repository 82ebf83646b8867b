/*
 * PSI view of a with clause that covers several forms. Only the with token and the data-category
 * condition list are non-null; the other getters are nullable, so the ones that are present show
 * which form was written.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlWithClause extends PsiElement {

  @Nullable
  ApexSoqlExpr getSoqlExpr();

  /**
   * The list is never null but may be empty, so callers test isEmpty rather than null.
   */
  @NotNull
  List<ApexSoqlWithDataCategoryCondition> getSoqlWithDataCategoryConditionList();

  @Nullable
  ApexSoqlWithRecordVisibilityContextParams getSoqlWithRecordVisibilityContextParams();

  @Nullable
  PsiElement getCategory();

  @Nullable
  PsiElement getData();

  @Nullable
  PsiElement getRecordvisibilitycontext();

  @Nullable
  PsiElement getSecurityEnforced();

  @Nullable
  PsiElement getSystemMode();

  @Nullable
  PsiElement getUserMode();

  @NotNull
  PsiElement getWith();

}
