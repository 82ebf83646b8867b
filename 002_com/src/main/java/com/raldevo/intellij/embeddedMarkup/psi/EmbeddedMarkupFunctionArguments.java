/*
 * PSI node holding a function call's arguments, returned in order as a list of expression nodes.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface EmbeddedMarkupFunctionArguments extends PsiElement {

  /**
   * An empty list, not null, is the non-null result for a call with no arguments.
   */
  @NotNull
  List<EmbeddedMarkupExpression> getExpressionList();

}
