/*
 * PSI view of a SOSL with data category clause. The with and data tokens are non-null, and the
 * field names form a non-null list. The category token and the relation tokens may each be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslWithDataCategoryClause extends PsiElement {

  @NotNull
  List<ApexSobjectFieldName> getSobjectFieldNameList();

  @Nullable
  PsiElement getAbove();

  @Nullable
  PsiElement getAboveOrBelow();

  @Nullable
  PsiElement getBelow();

  @Nullable
  PsiElement getCategory();

  @NotNull
  PsiElement getData();

  @Nullable
  PsiElement getSoqlAt();

  @NotNull
  PsiElement getWith();

}
