/*
 * Expression node that wraps an inner expression and selectors, each of which may be null.
 */
package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.Nullable;

public interface ApexSubExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

  @Nullable
  ApexSelectors getSelectors();

}
