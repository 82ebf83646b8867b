/*
 * Postfix template "at" that wraps an expression in Assert.isTrue through
 * AbstractApexAssertPostfixTemplate.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import org.jetbrains.annotations.NotNull;

public class ApexAssertTruePostfixTemplate extends AbstractApexAssertPostfixTemplate<ApexBooleanExpressionPostfixTemplateExpressionCondition> {
	public static final String TEMPLATE_ID = "at";
	private static final String TEMPLATE_TEXT = "Assert.isTrue($EXPR$$END$);";
	private static final String EXAMPLE_TEXT = "Assert.isTrue(expr)";

	public ApexAssertTruePostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		// Uses the boolean condition rather than the non-void one, so the template is offered only
		// for expressions that ApexExpressionUtil judges boolean.
		super(provider, TEMPLATE_ID, TEMPLATE_TEXT, EXAMPLE_TEXT, new ApexBooleanExpressionPostfixTemplateExpressionCondition());
	}
}
