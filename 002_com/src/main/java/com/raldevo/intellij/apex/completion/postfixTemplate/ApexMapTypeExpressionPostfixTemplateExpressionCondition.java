/*
 * Condition object that accepts an Apex expression exactly when
 * ApexExpressionUtil.isMapTypeExpression does; the itme template uses it, and it is labelled Map
 * under the constant ID.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexMapTypeExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {

    public static final String ID = "apex.mapType.expression";
    private static final String NAME = "Map";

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
        // This only decides whether the template is offered; the itme template still checks each
        // type for MAP itself when it fills variables.
        return ApexExpressionUtil.isMapTypeExpression(expression);
    }
}
