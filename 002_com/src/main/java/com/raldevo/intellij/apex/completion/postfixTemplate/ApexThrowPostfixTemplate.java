/*
 * Postfix template `throw` that rewrites an expression as `throw expr;`, offered only where
 * ApexExceptionTypeExpressionPostfixTemplateExpressionCondition accepts it.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexThrowPostfixTemplate extends ApexExpressionPostfixTemplate<ApexExceptionTypeExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "throw";
    /**
     * $EXPR$ takes the selected text, so `new MyException().throw` becomes `throw new
     * MyException();`.
     */
    private static final String TEMPLATE_TEXT = "throw $EXPR$;";
    private static final String EXAMPLE_TEXT = "throw expr;";

    public ApexThrowPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(TEMPLATE_ID, "throw", createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
                new ApexExceptionTypeExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
