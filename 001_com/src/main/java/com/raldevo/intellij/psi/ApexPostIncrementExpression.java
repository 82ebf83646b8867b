/*
 * Models a post-increment whose single operand is annotated nonnull.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface ApexPostIncrementExpression extends ApexExpression {

  @NotNull
  ApexExpression getExpression();

}
