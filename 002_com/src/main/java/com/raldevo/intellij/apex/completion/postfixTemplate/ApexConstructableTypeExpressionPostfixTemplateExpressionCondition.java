/*
 * Condition that lets a postfix template apply only to Apex expressions for which
 * ApexExpressionUtil.isConstructableTypeExpression holds, with a fixed ID and a readable name.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexConstructableTypeExpressionPostfixTemplateExpressionCondition implements ApexPostfixTemplateExpressionCondition {
	public static final String ID = "apex.constructable.type.expression";
	private static final String NAME = "Constructable type";

	@NotNull
	@NonNls
	public String getId() {
		return ID;
	}

	@NotNull
	@Nls
	public String getPresentableName() {
		return NAME;
	}

	/**
	 * This check only delegates, so any change to what counts as constructable belongs in
	 * ApexExpressionUtil and affects every template that uses this condition.
	 */
	public boolean value(@NotNull final ApexExpression expression) {
		return ApexExpressionUtil.isConstructableTypeExpression(expression);
	}
}
