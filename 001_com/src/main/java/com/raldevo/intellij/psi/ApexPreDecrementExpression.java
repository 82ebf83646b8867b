/*
 * Models a pre-decrement; unlike post-decrement, its operand may be null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexPreDecrementExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
