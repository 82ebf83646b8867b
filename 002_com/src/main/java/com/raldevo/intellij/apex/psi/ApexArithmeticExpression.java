package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An arithmetic expression over its operand expressions.
 */
public interface ApexArithmeticExpression extends ApexExpression {

    @NotNull
    List<ApexExpression> getExpressionList();
}
