/*
 * Requires the ALL keyword leaf, while the ROWS leaf is nullable and must be null-checked.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlAllRowsClause extends PsiElement {

  @Nullable
  PsiElement getRows();

  @NotNull
  PsiElement getAll();

}
