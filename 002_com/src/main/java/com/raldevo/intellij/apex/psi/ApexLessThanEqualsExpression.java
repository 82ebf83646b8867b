/*
 * Less-than-or-equal comparison node, whose operands are returned together in one non-null
 * expression list.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLessThanEqualsExpression extends ApexExpression, ApexRelationalExpression {

    @NotNull
    List<ApexExpression> getExpressionList();

}
