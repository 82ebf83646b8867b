package com.raldevo.intellij.apex.psi;

import org.jetbrains.annotations.Nullable;

/**
 * An expression with a left and a right operand.
 */
public interface ApexBinaryExpression extends ApexExpression {

    @Nullable
    ApexExpression getLhsExpression();

    @Nullable
    ApexExpression getRhsExpression();
}
