/*
 * Postfix expression condition that accepts an Apex expression exactly when
 * ApexExpressionUtil.isSobjectTypeExpression does, so templates built with it are offered only for
 * expressions that pass that check. ID is the identifier returned by getId, and NAME is the label
 * returned by getPresentableName.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexSobjectTypeExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {
    public static final String ID = "apex.sobject.type.expression";
    private static final String NAME = "SObject type";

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
        return ApexExpressionUtil.isSobjectTypeExpression(expression);
    }

}
