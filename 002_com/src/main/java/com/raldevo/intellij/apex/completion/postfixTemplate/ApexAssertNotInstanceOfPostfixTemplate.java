/*
 * Postfix template "anio" that wraps a non-void expression in Assert.isNotInstanceOfType through
 * AbstractApexAssertPostfixTemplate.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertNotInstanceOfPostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	public static final String TEMPLATE_ID = "anio";
	/**
	 * As in the "aio" template, the expression is the first argument and the caret stops on the
	 * second, where the type it must not be is typed.
	 */
	private static final String TEMPLATE_TEXT = "Assert.isNotInstanceOfType($EXPR$, $END$);";
	private static final String EXAMPLE_TEXT = "Assert.isNotInstanceOfType(expr, notExpectedType)";

	public ApexAssertNotInstanceOfPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition());
	}
}
