/*
 * Completes the members that can follow an expression inside embedded markup. From the simple
 * reference at the caret it finds the previous sibling expression, works out that expression's
 * possible types, and lists the body declarations of each type that are accessible from the caret.
 * Every declaration is turned into a completion by the Visualforce accessible-identifier rule, and
 * an empty list results when there is no previous expression or no resolvable type.
 */
package com.raldevo.intellij.embeddedMarkup.completion;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSimpleRefExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.util.EmbeddedMarkupExpressionUtil;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.completion.VisualforceAccessibleIdentifierCompletionRule;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmbeddedMarkupVariantsCompletionRule extends EmbeddedMarkupCompletionRule {
	public EmbeddedMarkupVariantsCompletionRule(final String name) {
		// Ties this rule to the EXPRESSION element type through the base rule.
		super(name, EmbeddedMarkupTypes.EXPRESSION);
	}

	@Override
	protected List<EmbeddedMarkupCompletion> doGetCompletions(
			final CompletionProviderParameters params,
			final PsiElement eventElement,
			final PsiElement elementBeforeQueryToken,
			final List<PsiElement> previousParents,
			final List<PsiElement> previousPrecedingUnparseableElementSiblings,
			final Set<IElementType> whitespaceAndCommentElementTypes) {

		// A LinkedList is used because completions are only appended and then returned.
		LinkedList<EmbeddedMarkupCompletion> completions = new LinkedList<EmbeddedMarkupCompletion>();

		// get the simple ref
		final EmbeddedMarkupSimpleRefExpression simpleRefExpression = IcPsiUtil.getParentOfType(elementBeforeQueryToken, EmbeddedMarkupSimpleRefExpression.class, false);
		// get the previous sibling and check what variants it may have
		final EmbeddedMarkupExpression prevSibling = PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, EmbeddedMarkupExpression.class);
		// Without a preceding expression there is nothing to take members from, so the empty list
		// is returned.
		if (prevSibling != null) {
			final Set<ApexExpressionType> types = EmbeddedMarkupExpressionUtil.getExpressionTypes(prevSibling);
			if (!ContainerUtil.isEmpty(types)) {
				for (ApexExpressionType type : types) {
					final ApexTypeDeclaration typeDeclaration = type.getTypeDeclaration();
					// A type with no declaration contributes nothing, because it gets an empty map
					// instead of a lookup.
					Map<String, ApexDeclaration> declarations = typeDeclaration != null ? EmbeddedMarkupUtil.getAccessibleBodyDeclarations(typeDeclaration, elementBeforeQueryToken) : Collections.<String, ApexDeclaration>emptyMap();

					for (Map.Entry<String, ApexDeclaration> accessibleIdentifier : declarations.entrySet()) {
						final String name = accessibleIdentifier.getKey();
						final ApexDeclaration declaration = accessibleIdentifier.getValue();

						// A nested type declaration gets a type built from the declaration itself,
						// while fields and methods use their own expression type. Null results are
						// skipped, and the same name coming from two types is added twice.
						ContainerUtil.addIfNotNull(completions, VisualforceAccessibleIdentifierCompletionRule.createVisualforceCompletion(name, declaration, declaration instanceof ApexTypeDeclaration ? new ApexExpressionType(elementBeforeQueryToken, (ApexTypeDeclaration) declaration) : declaration.getExpressionType(), elementBeforeQueryToken));
					}
				}
			}
		}

		return completions;
	}
}
