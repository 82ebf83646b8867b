/*
 * Postfix template `runAs` that makes a selected expression the argument of a System.runAs block,
 * gated by ApexUserExpressionPostfixTemplateExpressionCondition.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexRunAsPostfixTemplate extends ApexExpressionPostfixTemplate<ApexUserExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "runAs";
    /**
     * For `u.runAs` this yields `System.runAs(u) {` with an indented empty body, and $END$ marks
     * where the caret lands after expansion.
     */
    private static final String TEMPLATE_TEXT = "System.runAs($EXPR$) {\n" +
            "    $END$\n" +
            "}";
    private static final String EXAMPLE_TEXT = "System.runAs(user)";

    public ApexRunAsPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(TEMPLATE_ID, "runAs", createTemplate(TEMPLATE_TEXT),
                EXAMPLE_TEXT, new ApexUserExpressionPostfixTemplateExpressionCondition(), true, provider);
    }
}
