/*
 * Postfix template `return` that rewrites a selected expression as `return expr;`, offered only
 * where ApexNonVoidExpressionPostfixTemplateExpressionCondition accepts the expression.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexReturnPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "return";
    /**
     * $EXPR$ is replaced by the selected expression's text, so `x.return` becomes `return x;`.
     */
    private static final String TEMPLATE_TEXT = "return $EXPR$;";
    private static final String EXAMPLE_TEXT = "return expr;";

    public ApexReturnPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(TEMPLATE_ID, "return", createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
            new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
