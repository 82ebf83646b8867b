/*
 * An expression holding a @NotNull list of operand expressions and a selectors node that may be
 * null.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexRefExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

  @Nullable
  ApexSelectors getSelectors();

}
