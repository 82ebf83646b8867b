/*
 * Defines the "while" postfix template, which wraps an expression accepted by the
 * boolean-expression condition object in a while loop with an empty body.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexWhilePostfixTemplate extends ApexExpressionPostfixTemplate<ApexBooleanExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "while";
    /**
     * $EXPR$ receives the selected expression, and $END$ marks where the caret lands after
     * expansion, inside the loop body.
     */
    private static final String TEMPLATE_TEXT = "while ($EXPR$) {\n" +
            "    $END$\n" +
            "}";
    private static final String EXAMPLE_TEXT = "while (expr)";

    public ApexWhilePostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(TEMPLATE_ID, TEMPLATE_ID, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT, new ApexBooleanExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
