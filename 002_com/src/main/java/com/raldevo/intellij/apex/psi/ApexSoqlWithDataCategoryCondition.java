/*
 * PSI view of one data-category condition. The field name is non-null; the relation tokens are
 * nullable, as are the single value and the value list, and callers check which of those two is
 * non-null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlWithDataCategoryCondition extends PsiElement {

  @NotNull
  ApexSobjectFieldName getSobjectFieldName();

  @Nullable
  ApexSoqlWithDataCategoryValue getSoqlWithDataCategoryValue();

  @Nullable
  ApexSoqlWithDataCategoryValues getSoqlWithDataCategoryValues();

  @Nullable
  PsiElement getAbove();

  @Nullable
  PsiElement getAboveOrBelow();

  @Nullable
  PsiElement getBelow();

  @Nullable
  PsiElement getSoqlAt();

}
