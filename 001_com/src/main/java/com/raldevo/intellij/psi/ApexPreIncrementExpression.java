/*
 * Models a pre-increment; unlike post-increment, its operand may be null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexPreIncrementExpression extends ApexExpression {

  @Nullable
  ApexExpression getExpression();

}
