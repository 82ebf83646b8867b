/*
 * Expression node named UnaryComp, with a single operand that may be null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryCompExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
