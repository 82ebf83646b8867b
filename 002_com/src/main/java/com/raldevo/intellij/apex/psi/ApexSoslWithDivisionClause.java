/*
 * PSI view of a with division clause, with non-null with and division tokens and a string literal
 * value that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslWithDivisionClause extends PsiElement {

  @NotNull
  PsiElement getDivision();

  @Nullable
  PsiElement getStringLiteral();

  @NotNull
  PsiElement getWith();

}
