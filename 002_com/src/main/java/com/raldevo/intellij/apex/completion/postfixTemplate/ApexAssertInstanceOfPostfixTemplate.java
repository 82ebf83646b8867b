/*
 * Postfix template "aio" that wraps a non-void expression in Assert.isInstanceOfType, passing its
 * provider, ID, text, example and condition up to AbstractApexAssertPostfixTemplate.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertInstanceOfPostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	public static final String TEMPLATE_ID = "aio";
	/**
	 * $EXPR$ becomes the expression, and $END$ leaves the caret on the second argument, where the
	 * expected type goes.
	 */
	private static final String TEMPLATE_TEXT = "Assert.isInstanceOfType($EXPR$, $END$);";
	private static final String EXAMPLE_TEXT = "Assert.isInstanceOfType(expr, expectedType)";

	public ApexAssertInstanceOfPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition());
	}
}
