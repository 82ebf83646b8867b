/*
 * Postfix template "an" that wraps a non-void expression in Assert.isNull, the counterpart of the
 * "ann" template.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertNullPostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	public static final String TEMPLATE_ID = "an";
	/**
	 * The single argument is the expression, and the caret is left right after it, before the
	 * closing parenthesis.
	 */
	private static final String TEMPLATE_TEXT = "Assert.isNull($EXPR$$END$);";
	private static final String EXAMPLE_TEXT = "Assert.isNull(expr)";

	public ApexAssertNullPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition());
	}
}
