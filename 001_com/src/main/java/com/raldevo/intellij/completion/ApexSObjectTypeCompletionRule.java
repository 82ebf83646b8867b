/*
 * Suggests SObject types, or relationship fields, for identifiers inside SOQL. A bare query root
 * is first widened to its enclosing subquery, or failing that to its query expression. The branch
 * then depends on the root's type. In a query, a known SObject type that matches the typed prefix
 * is the single answer; otherwise the short-name index is searched. In a subquery, the one-to-many
 * relationship fields of the type from getSoqlFromType are listed. In a parenthesized set value,
 * the index is searched directly. Any other root gives an empty list.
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

	public ApexSObjectTypeCompletionRule(String ruleName) {
		super(ruleName, ApexTypes.IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement root, PsiElement currentPosition, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> expectedTypes) {
		List<ApexCompletion> completions = new LinkedList<>();

		String searchPattern = getSearchPattern(parameters, currentPosition);

		// The subquery is checked first, so a query nested inside a subquery goes to the
		// relationship-field branch and not the query-expression branch.
		if (root instanceof ApexSoqlQuery) {
			ApexSoqlSelectSubquery subquery = ApexPsiUtil.getParentOfType(root, ApexSoqlSelectSubquery.class);
			if (subquery != null) {
				root = subquery;
			} else {
				ApexQueryExpression queryExpression = ApexPsiUtil.getParentOfType(root, ApexQueryExpression.class);
				if (queryExpression != null) {
					root = queryExpression;
				}
			}
		}

		if ((root instanceof ApexQueryExpression) || (root instanceof ApexSoqlQuery)) {
			ApexTypeDeclaration sObjectType = SObjectUtil.getSObjectType(root);
			// With no typed prefix there is no matcher, so any known type matches. Case is
			// ignored, so "acc" matches "Account".
			MinusculeMatcher matcher = StringUtil.isNotEmpty(searchPattern) ? NameUtil.buildMatcher(searchPattern, NameUtil.MatchingCaseSensitivity.NONE) : null;

			// a known SObject type matching the pattern is offered as the only completion
			if ((sObjectType != null) && ((matcher == null) || matcher.matches(sObjectType.getName()))) {
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sObjectType, currentPosition);
				return Collections.singletonList(new ApexCompletion(lookupElement, sObjectType.getUniqueFullName(), ApexCompletion.getPriority(sObjectType)));
			} else {
				// This runs when the query has no resolved SObject type or that type does not
				// match the prefix. The index is searched by the pattern within the position's
				// search scope.
				List<ApexClassDeclaration> sObjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern, currentPosition.getProject(),
						ApexDeclarationUtil.getSearchScope(currentPosition));
				for (ApexClassDeclaration sObjectTypeDeclaration : sObjectTypes) {
					LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sObjectTypeDeclaration, currentPosition);
					completions.add(new ApexCompletion(lookupElement, sObjectTypeDeclaration.getUniqueFullName(), ApexCompletion.getPriority(sObjectTypeDeclaration)));
				}
			}
		} else if (root instanceof ApexSoqlSelectSubquery) {

			// If no type is resolved for the subquery, nothing is offered.
			ApexTypeDeclaration query = SObjectUtil.getSoqlFromType(root);
			if (query != null) {
				List<ApexDeclaration> declarations = query.getAccessibleBodyDeclarations(currentPosition);
				for (ApexDeclaration d : declarations) {
					// Other accessible members are filtered out, and only one-to-many relationship
					// fields are offered.
					if (SObjectUtil.isOneToManyRelationshipField(d)) {
						LookupElement lookupElement = ApexDeclarationReference.createLookupElement(d, currentPosition);
						completions.add(new ApexCompletion(lookupElement, d.getUniqueFullName(), ApexCompletion.getPriority(d)));
					}
				}
			}
		} else if (root instanceof ApexSoqlParenthesizedSetValue) {
			// This is the same index search as the query fallback, without first checking for a
			// query's own SObject type.
			List<ApexClassDeclaration> sObjectTypes = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern, currentPosition.getProject(),
					ApexDeclarationUtil.getSearchScope(currentPosition));
			for (ApexClassDeclaration sObjectType : sObjectTypes) {
				LookupElement lookupElement = ApexDeclarationReference.createLookupElement(sObjectType, currentPosition);
				completions.add(new ApexCompletion(lookupElement, sObjectType.getUniqueFullName(), ApexCompletion.getPriority(sObjectType)));
			}
		}

		return completions;
	}

}
