/*
 * Postfix template "af" that wraps a boolean expression in an Assert.isFalse call, offered only
 * where the boolean condition accepts the expression.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertFalsePostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexBooleanExpressionPostfixTemplateExpressionCondition> {
    public static final String TEMPLATE_ID = "af";

    /**
     * $END$ directly after $EXPR$ puts the caret at the end of the expression inside the call.
     */
    private static final String TEMPLATE_TEXT = "Assert.isFalse($EXPR$$END$);";
    private static final String EXAMPLE_TEXT = "Assert.isFalse(expr)";

    public ApexAssertFalsePostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexBooleanExpressionPostfixTemplateExpressionCondition());
    }
}
