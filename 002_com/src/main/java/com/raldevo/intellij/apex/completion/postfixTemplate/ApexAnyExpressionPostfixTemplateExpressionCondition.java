/*
 * Postfix expression condition that accepts every expression; it is identified by ID
 * "apex.any.expression" and shown as "Any".
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexAnyExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {
    public static final String ID = "apex.any.expression";
    private static final String NAME = "Any";

    @NotNull
    @NonNls
    @Override
    public String getId() {
        return ID;
    }

    @NotNull
    @Nls
    @Override
    public String getPresentableName() {
        return NAME;
    }

    /**
     * Always true, so templates using this condition are offered for any Apex expression.
     */
    @Override
    public boolean value(@NotNull ApexExpression expression) {
        return true;
    }
}
