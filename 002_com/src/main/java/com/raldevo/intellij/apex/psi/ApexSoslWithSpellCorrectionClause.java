/*
 * PSI view of a with spell correction clause, with non-null with and keyword tokens and a boolean
 * literal that may be null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoslWithSpellCorrectionClause extends PsiElement {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @NotNull
  PsiElement getSpellCorrection();

  @NotNull
  PsiElement getWith();

}
