/*
 * Defines the null postfix template, which takes any non-void expression and wraps it in an if
 * statement that compares it with null, leaving the caret inside the block.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexIsNullPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "null";
    private static final String TEMPLATE_TEXT = "if ($EXPR$ == null) {\n    $END$\n}";
    private static final String EXAMPLE_TEXT = "if (expr == null)";

    public ApexIsNullPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        // Only expressions that pass the non-void condition are offered, and true makes the
        // platform use the topmost such expression.
        super(TEMPLATE_ID, TEMPLATE_ID, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
                new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
