/*
 * Argument list of a function call; the argument expressions come back in a list that is never
 * null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupFunctionArguments extends PsiElement {

  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
