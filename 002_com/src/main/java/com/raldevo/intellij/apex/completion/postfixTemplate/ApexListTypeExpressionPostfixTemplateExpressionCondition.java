/*
 * Condition object that accepts an Apex expression exactly when
 * ApexExpressionUtil.isListTypeExpression does, labelled List/array for display under the constant
 * ID.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexListTypeExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {

    public static final String ID = "apex.listType.expression";
    private static final String NAME = "List/array";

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
        // Pure delegation with no stored state; to change which expressions qualify, change
        // ApexExpressionUtil, not this class.
        return ApexExpressionUtil.isListTypeExpression(expression);
    }
}
