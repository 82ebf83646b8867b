/*
 * Expression condition that accepts only the expressions the utility classes as exception types,
 * with a fixed id and display name so templates can name it and list it.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexExceptionTypeExpressionPostfixTemplateExpressionCondition
        implements ApexPostfixTemplateExpressionCondition {
    public static final String ID = "apex.exception.type.expression";
    private static final String NAME = "Exception type";

    @NotNull
    @NonNls
    public String getId() {
        return ID;
    }

    //region presentable overrides
    @NotNull
    @Nls
    @Override
    public String getPresentableName() {
        return NAME;
    }
    //endregion

    @Override
    public boolean value(@NotNull ApexExpression expression) {
        // The whole test is delegated to ApexExpressionUtil, so a template that uses this
        // condition is not offered for any expression the utility rejects.
        return ApexExpressionUtil.isExceptionTypeExpression(expression);
    }
}
