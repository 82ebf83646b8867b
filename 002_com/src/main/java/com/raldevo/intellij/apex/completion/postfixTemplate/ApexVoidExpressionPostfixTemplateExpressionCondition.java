/*
 * Postfix expression condition labelled Void that accepts exactly the expressions
 * ApexExpressionUtil.isNonVoidExpression rejects, making it the complement of that check. ID and
 * NAME are the identifier and label returned by getId and getPresentableName.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexVoidExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {
    public static final String ID = "apex.void.expression";
    private static final String NAME = "Void";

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
        return !ApexExpressionUtil.isNonVoidExpression(expression);
    }

}
