/*
 * Postfix template "cast" that wraps a non-void expression in a parenthesized cast and lets the
 * user pick the target type. addTemplateVariables gathers candidate types in two groups: those
 * inferred from where the element sits, then the enclosing expression's own types, with each group
 * sorted by full type name. A LinkedHashSet keeps that order and drops repeats. The first entry
 * becomes the $TYPE$ default, and every entry becomes a lookup item.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCastPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	private static final String TEMPLATE_ID = "cast";
	private static final String TEMPLATE_TEXT = "(($TYPE$) $EXPR$)$END$";
	private static final String EXAMPLE_TEXT = "((Type) expr)";

	public ApexCastPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		// Same constructor shape as ApexCastVarPostfixTemplate, which passes true for the boolean
		// flag where this one passes false.
		super(TEMPLATE_ID, TEMPLATE_ID, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), false, provider);
	}

	/**
	 * Compares full type names ignoring case and treats a null type as an empty name, so nulls
	 * sort first; "account" and "Account" compare equal.
	 */
	private static final Comparator<ApexExpressionType> EXPRESSION_TYPE_COMPARATOR =
		(one, other) -> StringUtil.compare(one != null ? one.getFullTypeName() : "", other != null ? other.getFullTypeName() : "", true);

	@Override
	protected void addTemplateVariables(@NotNull final PsiElement element, @NotNull final Template template) {
		// Insertion order keeps context-inferred types ahead of the enclosing expression's types,
		// and a type that both sources report and that compares equal is kept once.
		final Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>();

		// Add expression types inferred from the context
		final Set<ApexExpressionType> contextTypeInferred = ApexExpressionUtil.inferExpressionTypesFromContext(element, false);
		if (!ContainerUtil.isEmpty(contextTypeInferred)) {
			final List<ApexExpressionType> contextExpressionTypes = new ArrayList<>(contextTypeInferred);
			contextExpressionTypes.sort(EXPRESSION_TYPE_COMPARATOR);
			// addAllNotNull drops any null entries, which the comparator lets through during
			// sorting.
			ContainerUtil.addAllNotNull(expressionTypes, contextExpressionTypes);
		}

		// Also add the expression types of the enclosing expression
		final ApexExpression enclosingExpression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
		if (enclosingExpression != null) {
			final Set<ApexExpressionType> enclosingExpressionTypes = ApexExpressionUtil.getExpressionTypes(enclosingExpression);
			if (!ContainerUtil.isEmpty(enclosingExpressionTypes)) {
				final List<ApexExpressionType> typeList = new ArrayList<>(enclosingExpressionTypes);
				typeList.sort(EXPRESSION_TYPE_COMPARATOR);
				// Appended after the context types, so those types keep priority for the default
				// even when this group sorts earlier.
				ContainerUtil.addAllNotNull(expressionTypes, typeList);
			}
		}

		// Collect lookup elements for all expression types
		final List<LookupElement> lookups = new ArrayList<>(expressionTypes.size());
		for (final ApexExpressionType expressionType : expressionTypes) {
			lookups.add(ApexExpressionTypeResult.createLookupElement(expressionType, element));
		}

		// Add the $TYPE$ template variable
		final ApexExpressionType defaultExpressionType = ContainerUtil.getFirstItem(expressionTypes);
		// The final true makes TYPE a stop that the editor always visits, so the user can replace
		// the suggested type.
		template.addVariable(
			"TYPE",
			// Offer the collected types as lookup items
			new ConstantNode(new ApexExpressionTypeResult(defaultExpressionType)).withLookupItems(lookups),
			true
		);
	}
}
