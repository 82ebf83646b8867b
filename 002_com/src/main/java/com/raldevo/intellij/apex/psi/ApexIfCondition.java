/*
 * Condition of an if statement. Its expression may be null, so check it before evaluating or
 * resolving it.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexIfCondition extends ApexFlowControlCondition {

  @Nullable
  ApexExpression getExpression();

}
