/*
 * PSI view of one order-by field: its left-hand side is non-null, while the direction and
 * null-placement tokens are each nullable, so callers test which of them are present.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlOrderByField extends PsiElement {

  @NotNull
  ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide();

  @Nullable
  PsiElement getAsc();

  @Nullable
  PsiElement getDesc();

  @Nullable
  PsiElement getFirst();

  @Nullable
  PsiElement getLast();

  @Nullable
  PsiElement getNulls();

}
