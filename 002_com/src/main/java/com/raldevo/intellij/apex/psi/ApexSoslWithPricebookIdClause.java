/*
 * PSI view of a with pricebookid clause, with non-null with and pricebookid tokens and a string
 * literal value that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslWithPricebookIdClause extends PsiElement {

  @NotNull
  PsiElement getPricebookid();

  @Nullable
  PsiElement getStringLiteral();

  @NotNull
  PsiElement getWith();

}
