/*
 * Condition of a do-while loop; it narrows the inherited getExpression to a nullable expression.
 */
package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

public interface ApexDoWhileCondition extends ApexFlowControlCondition {
    @Override
    @Nullable
    ApexExpression getExpression();

}
