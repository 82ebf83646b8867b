/*
 * PSI view of an order-by clause: both keyword tokens are declared non-null, while the ordering
 * expression may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlOrderByClause extends PsiElement {

  @Nullable
  ApexSoqlOrderByExpr getSoqlOrderByExpr();

  @NotNull
  PsiElement getBy();

  @NotNull
  PsiElement getOrder();

}
