/*
 * Postfix template "castvar" that declares a local variable holding a cast of a non-void
 * expression. addTemplateVariables prefers types from instanceof checks in the enclosing if
 * statement's condition that test the same expression text. When none match, it falls back to the
 * enclosing expression's own types. The resulting candidates feed the $TYPE$ variable, whose value
 * fills both of its occurrences in the text, and the name suggestions for $NAME$, with "var" as
 * the last resort.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIfCondition;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexInstanceOfExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexUnaryNotExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexCastVarPostfixTemplate extends ApexExpressionPostfixTemplate<ApexNonVoidExpressionPostfixTemplateExpressionCondition> {
	private static final String TEMPLATE_ID = "castvar";
	private static final String TEMPLATE_TEXT = "$TYPE$ $NAME$ = ($TYPE$) $EXPR$;$END$";
	private static final String EXAMPLE_TEXT = "Type name = (Type) expr";

	public ApexCastVarPostfixTemplate(@NotNull final ApexPostfixTemplateProvider provider) {
		super(TEMPLATE_ID, TEMPLATE_ID, createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT, new ApexNonVoidExpressionPostfixTemplateExpressionCondition(), true, provider);
	}

	@Override
	protected void addTemplateVariables(@NotNull final PsiElement element, @NotNull final Template template) {
		final Set<ApexExpressionType> expressionTypes = new LinkedHashSet<>();

		// This is the expression the caret sits in; both the instanceof matching and the fallback
		// types depend on it, and it can be null.
		final ApexExpression enclosingExpression = IcPsiUtil.getParentOfType(element, ApexExpression.class, false);
		// Add types inferred from instanceof checks in the enclosing if condition
		ApexIfStatement enclosingStatement = IcPsiUtil.getParentOfType(enclosingExpression, ApexIfStatement.class);
		final ApexIfCondition ifCondition = enclosingStatement != null ? enclosingStatement.getIfCondition() : null;
		final ApexExpression ifConditionExpression = ifCondition != null ? ifCondition.getExpression() : null;
		// collectElementsOfType finds instanceof expressions at any depth in the condition, so a
		// instanceof X && a instanceof Y yields both X and Y as candidates.
		final Collection<ApexInstanceOfExpression> instanceOfExpressions = ifConditionExpression != null ?
			PsiTreeUtil.collectElementsOfType(ifConditionExpression, ApexInstanceOfExpression.class) : Collections.emptyList();
		final String enclosingExpressionText = enclosingExpression != null ? enclosingExpression.getText() : "";
		for (final ApexInstanceOfExpression instanceOf : instanceOfExpressions) {
			// Skip negated instanceof expressions
			if (IcPsiUtil.getParentOfType(instanceOf, ApexUnaryNotExpression.class) != null) {
				continue;
			}

			// Only use instanceof checks on the same expression text
			if (StringUtil.equalsIgnoreCase(enclosingExpressionText, instanceOf.getExpression().getText())) {
				final ApexType type = instanceOf.getType();
				if (type != null) {
					// Checks with no parsed type are skipped; the type's own source text is stored
					// with it.
					expressionTypes.add(new ApexExpressionType(type, type.getText()));
				}
			}
		}

		// If no expression type could be inferred add the enclosing expression's own types instead
		if (ContainerUtil.isEmpty(expressionTypes)) {
			// Used only when no instanceof check matched, so the enclosing expression's types
			// never mix with the instanceof-derived types.
			ContainerUtil.addAllNotNull(expressionTypes, ApexExpressionUtil.getExpressionTypes(enclosingExpression));
		}

		// Collect lookup elements for all expression types
		final List<LookupElement> lookups = new ArrayList<>(expressionTypes.size());
		for (final ApexExpressionType expressionType : expressionTypes) {
			lookups.add(ApexExpressionTypeResult.createLookupElement(expressionType, element));
		}
		// Sort by lookup string
		lookups.sort(Comparator.comparing(LookupElement::getLookupString));

		// Add the $TYPE$ template variable
		final ApexExpressionType defaultExpressionType = ContainerUtil.getFirstItem(expressionTypes);
		template.addVariable(
			"TYPE",
			// Offer the collected types as lookup items
			new ConstantNode(new ApexExpressionTypeResult(defaultExpressionType)).withLookupItems(lookups),
			true
		);

		// Add the name template variable
		Set<String> names = ApexNameUtil.getExpressionNames(expressionTypes, null, element, false);
		if (ContainerUtil.isEmpty(names)) {
			// Fall back to a default name
			names = Collections.singleton("var");
		}
		// The first suggestion becomes the default and all suggestions are offered as lookup
		// strings; true makes NAME a stop the user can edit.
		template.addVariable("NAME", new ConstantNode(ContainerUtil.getFirstItem(names)).withLookupStrings(names), true);
	}
}
