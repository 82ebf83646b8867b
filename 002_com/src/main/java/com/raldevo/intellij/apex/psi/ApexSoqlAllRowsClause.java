/*
 * A SOQL ALL ROWS clause node: getAll is @NotNull, while getRows may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlAllRowsClause extends PsiElement {

  @NotNull
  PsiElement getAll();

  @Nullable
  PsiElement getRows();

}
