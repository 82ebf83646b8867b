/*
 * Describes a flow-control condition for a while loop, holding an expression that may be null.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexWhileCondition extends ApexFlowControlCondition {

  @Nullable
  ApexExpression getExpression();

}
