/*
 * Defines the "par" postfix template, which wraps the selected expression in parentheses and
 * leaves the caret after the closing one. It uses the any-expression condition rather than a
 * type-specific check.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexParPostfixTemplate extends ApexExpressionPostfixTemplate<ApexAnyExpressionPostfixTemplateExpressionCondition> {

    private static final String TEMPLATE_ID = "par";
    private static final String TEMPLATE_TEXT = "($EXPR$)$END$";
    private static final String EXAMPLE_TEXT = "(expr)";

    public ApexParPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(
                TEMPLATE_ID,
                TEMPLATE_ID,
                createTemplate(TEMPLATE_TEXT),
                EXAMPLE_TEXT,
                new ApexAnyExpressionPostfixTemplateExpressionCondition(),
                false,
                provider);
    }
}
