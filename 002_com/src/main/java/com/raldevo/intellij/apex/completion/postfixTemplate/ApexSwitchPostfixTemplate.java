/*
 * Postfix template `switch` that makes a selected expression the subject of an Apex `switch on`
 * block, gated by ApexNonVoidExpressionPostfixTemplateExpressionCondition.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexSwitchPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "switch";
    /**
     * For `s.switch` this yields `switch on s {` with an empty body, where $END$ places the caret.
     */
    private static final String TEMPLATE_TEXT = "switch on $EXPR$ {\n" +
        "    $END$\n" +
        "}";
    private static final String EXAMPLE_TEXT = "switch on expr";

    public ApexSwitchPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(TEMPLATE_ID, "switch", createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
                new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), true, provider);
    }

}
