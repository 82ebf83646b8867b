/*
 * Flow-control condition for a while statement that wraps a nullable expression.
 */
package com.raldevo.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexWhileCondition extends ApexFlowControlCondition {

  @Nullable
  ApexExpression getExpression();

}
