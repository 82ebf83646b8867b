/*
 * Condition object that accepts an Apex expression exactly when
 * ApexExpressionUtil.isIterableExpression does; it reports the constant ID and the label Iterable
 * for display.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexIterableExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {

    public static final String ID = "apex.iterable.expression";
    private static final String NAME = "Iterable";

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

    @Override
    public boolean value(@NotNull ApexExpression expression) {
        // Pure delegation with no stored state, so one instance can serve every check.
        return ApexExpressionUtil.isIterableExpression(expression);
    }
}
