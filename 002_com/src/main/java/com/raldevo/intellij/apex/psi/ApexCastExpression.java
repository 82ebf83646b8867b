/*
 * Cast expression: the operand is required, and the target comes through a primitive-type getter
 * or a general type getter, each nullable.
 */
package com.raldevo.intellij.apex.psi;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexCastExpression extends ApexExpression {

  @NotNull
  ApexExpression getExpression();

  @Nullable
  ApexPrimitiveType getPrimitiveType();

  @Nullable
  ApexType getType();

}
