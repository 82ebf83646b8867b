/*
 * Postfix expression condition, used by the runAs template, that accepts an expression exactly
 * when ApexExpressionUtil.isUserExpression does. ID and NAME are the identifier and label returned
 * by getId and getPresentableName.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexUserExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {
    public static final String ID = "apex.user.expression";
    private static final String NAME = "User";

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
        return ApexExpressionUtil.isUserExpression(expression);
    }

}
