/*
 * Represents a division expression whose operands come back as one never-null list of
 * subexpressions.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexDivideExpression extends ApexExpression {

    @NotNull
    List<ApexExpression> getExpressionList();

}
