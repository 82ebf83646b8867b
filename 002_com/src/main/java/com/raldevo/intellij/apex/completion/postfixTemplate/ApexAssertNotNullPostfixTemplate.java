/*
 * Postfix template "ann" that wraps a non-void expression in Assert.isNotNull through
 * AbstractApexAssertPostfixTemplate.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertNotNullPostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	public static final String TEMPLATE_ID = "ann";
	/**
	 * $END$ directly after $EXPR$ leaves the caret just behind the expression inside the
	 * parentheses, since the call takes a single argument.
	 */
	private static final String TEMPLATE_TEXT = "Assert.isNotNull($EXPR$$END$);";
	private static final String EXAMPLE_TEXT = "Assert.isNotNull(expr)";

	public ApexAssertNotNullPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition());
	}
}
