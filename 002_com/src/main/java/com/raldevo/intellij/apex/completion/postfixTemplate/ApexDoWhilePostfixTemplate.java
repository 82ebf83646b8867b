/*
 * Defines the "do" postfix template, which takes a boolean expression and turns it into the
 * condition of a do-while loop, with the caret left inside the empty loop body.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexDoWhilePostfixTemplate extends ApexExpressionPostfixTemplate<ApexBooleanExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "do";
    private static final String TEMPLATE_TEXT = "do {\n" +
            "    $END$\n" +
            "} while ($EXPR$);";
    private static final String EXAMPLE_TEXT = "do {} while (expr)";

    public ApexDoWhilePostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        // The template id is also its display name, and true makes the platform use the topmost
        // matching expression instead of offering a chooser.
        super(TEMPLATE_ID, TEMPLATE_ID, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
                new ApexBooleanExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
