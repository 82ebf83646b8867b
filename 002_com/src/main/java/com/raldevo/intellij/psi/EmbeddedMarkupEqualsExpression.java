/*
 * Equality expression node holding its operands in a list that is never null, plus the required
 * eqeq operator element.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupEqualsExpression extends EmbeddedMarkupExpression {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

  @NotNull
  PsiElement getEqeq();

}
