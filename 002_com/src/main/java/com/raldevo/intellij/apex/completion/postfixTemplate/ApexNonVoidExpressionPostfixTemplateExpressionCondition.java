/*
 * Condition object that accepts an Apex expression exactly when
 * ApexExpressionUtil.isNonVoidExpression does, labelled Non-void under the constant ID; the
 * not-null template uses it, so only value-producing expressions get a null check.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexNonVoidExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {

    public static final String ID = "apex.not.void.expression";
    private static final String NAME = "Non-void";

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
        // Delegates with no stored state.
        return ApexExpressionUtil.isNonVoidExpression(expression);
    }
}
