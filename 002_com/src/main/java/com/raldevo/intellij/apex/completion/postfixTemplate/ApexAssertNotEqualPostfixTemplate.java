/*
 * Postfix template "ane" that turns a non-void expression into an Assert.areNotEqual call through
 * AbstractApexAssertPostfixTemplate.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertNotEqualPostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	public static final String TEMPLATE_ID = "ane";
	/**
	 * The expression fills the second argument, and $END$ puts the caret in the first one, for the
	 * value it must differ from.
	 */
	private static final String TEMPLATE_TEXT = "Assert.areNotEqual($END$, $EXPR$);";
	private static final String EXAMPLE_TEXT = "Assert.areNotEqual(notExpected, expr)";

	public ApexAssertNotEqualPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition());
	}
}
