/*
 * Defines the if postfix template, which takes a boolean expression and wraps it as the condition
 * of an if statement, with the caret placed in the empty block.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexIfPostfixTemplate extends ApexExpressionPostfixTemplate<ApexBooleanExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "if";
    private static final String TEMPLATE_TEXT = "if ($EXPR$) {\n    $END$\n}";
    private static final String EXAMPLE_TEXT = "if (expr)";

    public ApexIfPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        // The boolean condition keeps the template from being offered on non-boolean expressions,
        // and true selects the topmost match.
        super(TEMPLATE_ID, TEMPLATE_ID, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
                new ApexBooleanExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
