/*
 * Models a post-decrement whose single operand is annotated nonnull.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexPostDecrementExpression extends ApexExpression {

  @NotNull
  ApexExpression getExpression();

}
