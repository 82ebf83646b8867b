/*
 * Defines a postfix template that wraps the expression in an if block testing it against null,
 * with the caret inside the block. One class serves both "nn" and "notnull", because the caller
 * passes the ID in and the template text is shared.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexNotNullPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {

    public static final String NN_TEMPLATE_ID = "nn";
    public static final String NOT_NULL_TEMPLATE_ID = "notnull";

    private static final String TEMPLATE_TEXT = "if ($EXPR$ != null) {\n    $END$\n}";
    private static final String EXAMPLE_TEXT = "if (expr != null)";

    public ApexNotNullPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider, @NotNull String templateId) {
        super(
                templateId,
                templateId,
                createTemplate(TEMPLATE_TEXT),
                EXAMPLE_TEXT,
                new ApexNonVoidExpressionPostfixTemplateExpressionCondition(),
                true,
                provider);
    }
}
