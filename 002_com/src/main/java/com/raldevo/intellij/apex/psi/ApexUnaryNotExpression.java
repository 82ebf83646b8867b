/*
 * Describes a unary not node whose one operand expression may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexUnaryNotExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
