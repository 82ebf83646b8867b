/*
 * Defines the "new" postfix template, which rewrites the selected expression as a constructor call
 * and is offered only when the constructable-type condition holds. The caret ends between the
 * parentheses, ready for arguments.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexNewPostfixTemplate extends ApexExpressionPostfixTemplate<ApexConstructableTypeExpressionPostfixTemplateExpressionCondition> {

    private static final String TEMPLATE_ID = "new";
    private static final String TEMPLATE_TEXT = "new $EXPR$($END$)";
    private static final String EXAMPLE_TEXT = "new Type()";

    public ApexNewPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(
                TEMPLATE_ID,
                TEMPLATE_ID,
                createTemplate(TEMPLATE_TEXT),
                EXAMPLE_TEXT,
                new ApexConstructableTypeExpressionPostfixTemplateExpressionCondition(),
                true,
                provider);
    }
}
