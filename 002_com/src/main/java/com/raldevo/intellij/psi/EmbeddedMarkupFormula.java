/*
 * Formula node opened by a required formulaOpen element; its body expression is null when none is
 * present.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFormula extends PsiElement {

  @Nullable
  EmbeddedMarkupExpression getExpression();

  @NotNull
  PsiElement getFormulaOpen();

}
