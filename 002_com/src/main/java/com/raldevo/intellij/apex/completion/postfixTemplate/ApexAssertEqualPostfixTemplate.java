/*
 * Postfix template "ae" that turns a non-void expression into an Assert.areEqual call with the
 * expression as the second argument.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertEqualPostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
    public static final String TEMPLATE_ID = "ae";

    /**
     * $END$ leaves the caret in the first argument, where the expected value is typed after
     * expansion.
     */
    private static final String TEMPLATE_TEXT = "Assert.areEqual($END$, $EXPR$);";
    private static final String EXAMPLE_TEXT = "Assert.areEqual(expected, expr)";

    public ApexAssertEqualPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition());
    }
}
