/*
 * Narrows the shared condition contract: an if condition's expression may be null.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexIfCondition extends ApexFlowControlCondition {

  @Override
  @Nullable
  ApexExpression getExpression();

}
