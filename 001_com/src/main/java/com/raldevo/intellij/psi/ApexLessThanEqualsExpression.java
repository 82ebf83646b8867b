/*
 * Represents a less-than-or-equal comparison whose operands come back as one never-null expression
 * list.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexLessThanEqualsExpression extends ApexExpression {

    @NotNull
    List<ApexExpression> getExpressionList();

}
