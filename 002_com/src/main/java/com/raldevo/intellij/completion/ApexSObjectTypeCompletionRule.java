/*
 * Completes SObject type names, or child relationship fields inside a subquery, for identifiers in
 * SOQL. It first widens a plain SOQL query context to the enclosing subquery, or failing that to
 * the enclosing query expression. It then takes one of three branches. In a query, the inferred
 * SObject type is returned alone if it matches the typed pattern; otherwise every indexed SObject
 * type matching the pattern is offered. In a subquery, the one-to-many relationship fields of the
 * FROM type are offered. In a parenthesized set value, indexed types are offered with no
 * inference. Any other context yields an empty list.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSObjectTypeCompletionRule extends ApexCompletionRule {
	public ApexSObjectTypeCompletionRule(String name) {
		super(name, ApexTypes.IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	                                                PsiElement contextElement, PsiElement currentElement,
	                                                List<PsiElement> beforeElements, List<PsiElement> afterElements,
	                                                Set<IElementType> existingElementTypes) {
		List<ApexCompletion> completions = new LinkedList<>();
		String searchPattern = getSearchPattern(completionProviderParameters, currentElement);

		// The subquery is checked first, so a query nested in a subquery is handled by the
		// subquery branch. If neither parent is found, the context stays the SOQL query and takes
		// the first branch.
		if (contextElement instanceof ApexSoqlQuery) {
			ApexSoqlSelectSubquery selectSubquery =
					ApexPsiUtil.getParentOfType(contextElement, ApexSoqlSelectSubquery.class);
			if (selectSubquery != null) {
				contextElement = selectSubquery;
			} else {
				ApexQueryExpression queryExpression =
						ApexPsiUtil.getParentOfType(contextElement, ApexQueryExpression.class);
				if (queryExpression != null) {
					contextElement = queryExpression;
				}
			}
		}

		if (contextElement instanceof ApexQueryExpression || contextElement instanceof ApexSoqlQuery) {
			ApexTypeDeclaration inferredSobjectType = SObjectUtil.getSObjectType(contextElement);

			if (inferredSobjectType != null) {
				// An empty pattern means no name filter. Otherwise matching ignores case, so the
				// pattern "acc" matches the name "Account".
				MinusculeMatcher matcher = StringUtil.isNotEmpty(searchPattern) ?
						NameUtil.buildMatcher(searchPattern, NameUtil.MatchingCaseSensitivity.NONE) : null;

				if (matcher == null || matcher.matches(inferredSobjectType.getName())) {
					LookupElement lookupElement = ApexDeclarationReference.createLookupElement(inferredSobjectType,
							currentElement);

					// Returning here skips the index search entirely, so the inferred type is
					// offered alone.
					return Collections.singletonList(
							new ApexCompletion(lookupElement, inferredSobjectType.getUniqueFullName(),
									ApexCompletion.getPriority(inferredSobjectType)));
				}
			}

			// Otherwise offer all SObject types matching the search pattern
			List<ApexClassDeclaration> sobjectTypes =
					ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern, currentElement.getProject(),
							ApexDeclarationUtil.getSearchScope(currentElement));

			// Reached when no type could be inferred or the inferred name did not match the
			// pattern.
			for (ApexClassDeclaration sobjectType : sobjectTypes) {
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sobjectType,
						currentElement);

				completions.add(
						new ApexCompletion(lookupElement, sobjectType.getUniqueFullName(),
								ApexCompletion.getPriority(sobjectType)));
			}
		} else if (contextElement instanceof ApexSoqlSelectSubquery) {
			// Relationship fields are taken from the FROM type that SObjectUtil resolves for the
			// subquery; if it cannot be resolved, nothing is offered.
			ApexTypeDeclaration parentSobjectType = SObjectUtil.getSoqlFromType(contextElement);

			if (parentSobjectType != null) {
				List<ApexDeclaration> bodyDeclarations =
						parentSobjectType.getAccessibleBodyDeclarations(currentElement);

				for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
					// Only one-to-many relationship fields are offered; other accessible
					// declarations of the type are skipped.
					if (SObjectUtil.isOneToManyRelationshipField(bodyDeclaration)) {
						LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration,
								currentElement);

						completions.add(
								new ApexCompletion(lookupElement, bodyDeclaration.getUniqueFullName(),
										ApexCompletion.getPriority(bodyDeclaration)));
					}
				}
			}
		} else if (contextElement instanceof ApexSoqlParenthesizedSetValue) {
			// Here no type is inferred from context; every indexed SObject type matching the
			// pattern within the element's search scope is offered.
			List<ApexClassDeclaration> sobjectTypes =
					ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern, currentElement.getProject(),
							ApexDeclarationUtil.getSearchScope(currentElement));

			for (ApexClassDeclaration sobjectType : sobjectTypes) {
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sobjectType,
						currentElement);

				completions.add(
						new ApexCompletion(lookupElement, sobjectType.getUniqueFullName(),
								ApexCompletion.getPriority(sobjectType)));
			}
		}

		return completions;
	}
}
