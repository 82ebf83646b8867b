/*
 * PSI view of a select clause with a non-null keyword token and select items that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlSelectClause extends PsiElement {

  @Nullable
  ApexSoqlSelectItems getSoqlSelectItems();

  @NotNull
  PsiElement getSelect();

}
