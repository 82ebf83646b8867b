/*
 * Offers SObject type names and child relationship names while an identifier is being completed
 * inside a SOQL query. A query node is first moved to its enclosing subquery or query expression,
 * and the resulting node picks the branch. A query or query expression gets SObject types from the
 * short name index. A subquery gets the one-to-many relationship fields of its FROM type, and a
 * parenthesized set value gets index types too. Type candidates must agree with the file's tooling
 * API setting, so standard and tooling types are not mixed in one list.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.SoqlUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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

public class ApexSObjectTypeCompletionRule extends ApexCompletionRule
{
	/**
	 * Registers the rule under the given name for the IDENTIFIER token type.
	 */
	public ApexSObjectTypeCompletionRule(final String name)
	{
		super(name, ApexTypes.IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(
			final CompletionProviderParameters parameters,
			PsiElement element,
			final PsiElement position,
			final List<PsiElement> elements,
			final List<PsiElement> otherElements,
			final Set<IElementType> excludedTypes)
	{
		// Filled only by the index and subquery branches; the own-type shortcut returns its own
		// single-item list instead.
		final List<ApexCompletion> result = new LinkedList<>();
		final String searchPattern = getSearchPattern(parameters, position);
		// A query is re-targeted to its nearest subquery, or failing that its query expression; if
		// neither parent exists the query itself is kept and handled like a query expression.
		if(element instanceof ApexSoqlQuery)
		{
			final ApexSoqlSelectSubquery subquery = IcPsiUtil.getParentOfType(element, ApexSoqlSelectSubquery.class);
			if(subquery != null)
			{
				element = subquery;
			}
			else
			{
				final ApexQueryExpression queryExpression = IcPsiUtil.getParentOfType(element, ApexQueryExpression.class);
				if(queryExpression != null)
				{
					element = queryExpression;
				}
			}
		}
		// Read once from the original file, not the completion copy, and applied to the own-type
		// shortcut and every index candidate alike.
		final boolean useToolingApi = SoqlUtil.isUseToolingApi(parameters.getCompletionParameters().getOriginalFile());
		if(element instanceof ApexQueryExpression || element instanceof ApexSoqlQuery)
		{
			final ApexTypeDeclaration declaration = SObjectUtil.getSObjectType(element);
			if(declaration != null)
			{
				// The query's own type is considered only when its tooling status equals the
				// file's setting; a mismatch falls through to the index search.
				if(useToolingApi == SObjectUtil.isToolingSObjectType(declaration))
				{
					// An empty pattern gives no matcher, so the own type matches unconditionally;
					// matching ignores case, so a pattern such as acc still matches a type named
					// Account.
					final MinusculeMatcher matcher =
							StringUtil.isNotEmpty(searchPattern) ? NameUtil.buildMatcher(searchPattern, NameUtil.MatchingCaseSensitivity.NONE) : null;
					// The query's own SObject type, when it matches, is offered alone
					if(matcher == null || matcher.matches(declaration.getName()))
					{
						final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(declaration, position);
						return Collections.singletonList(new ApexCompletion(lookupElement, declaration.getUniqueFullName(), ApexCompletion.getPriority(declaration)));
					}
				}
			}
			// Reached when there is no own type, its tooling status differs, or its name misses
			// the pattern; candidates come from the short name index within the position's search
			// scope.
			final List<? extends ApexClassDeclaration> declarations = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern,
			                                                                                                                  position.getProject(),
			                                                                                                                  IcPsiUtil.getSearchScope(position));
			for(final ApexClassDeclaration typeDeclaration : declarations)
			{
				// Declarations that ApexDataType reports as SOBJECT or TOOLING_SOBJECT instances
				// are left out of the list.
				if(ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECT) ||
				   ApexDataType.isInstance(typeDeclaration, ApexDataType.TOOLING_SOBJECT))
				{
					continue;
				}
				if(useToolingApi == SObjectUtil.isToolingSObjectType(typeDeclaration))
				{
					final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(typeDeclaration, position);
					result.add(new ApexCompletion(lookupElement, typeDeclaration.getUniqueFullName(), ApexCompletion.getPriority(typeDeclaration)));
				}
			}
		}
		else if(element instanceof ApexSoqlSelectSubquery)
		{
			// In a subquery the candidates are relationship names, not types: only accessible
			// members of the resolved FROM type that SObjectUtil marks as one-to-many relationship
			// fields.
			final ApexTypeDeclaration declaration = SObjectUtil.getSoqlFromType(element);
			if(declaration != null)
			{
				for(final ApexDeclaration bodyDeclaration : declaration.getAccessibleBodyDeclarations(position))
				{
					if(SObjectUtil.isOneToManyRelationshipField(bodyDeclaration))
					{
						final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration, position);
						result.add(new ApexCompletion(lookupElement, bodyDeclaration.getUniqueFullName(), ApexCompletion.getPriority(bodyDeclaration)));
					}
				}
			}
		}
		else if(element instanceof ApexSoqlParenthesizedSetValue)
		{
			// Same index search and filters as the query branch, but without the own-type
			// shortcut.
			final List<? extends ApexClassDeclaration> declarations = ApexSObjectTypeShortNameIndex.INSTANCE.findSObjectTypes(searchPattern,
			                                                                                                                  position.getProject(),
			                                                                                                                  IcPsiUtil.getSearchScope(position));
			for(final ApexClassDeclaration typeDeclaration : declarations)
			{
				if(ApexDataType.isInstance(typeDeclaration, ApexDataType.SOBJECT) ||
				   ApexDataType.isInstance(typeDeclaration, ApexDataType.TOOLING_SOBJECT))
				{
					continue;
				}
				if(useToolingApi == SObjectUtil.isToolingSObjectType(typeDeclaration))
				{
					final LookupElement lookupElement = ApexDeclarationReference.createLookupElement(typeDeclaration, position);
					result.add(new ApexCompletion(lookupElement, typeDeclaration.getUniqueFullName(), ApexCompletion.getPriority(typeDeclaration)));
				}
			}
		}
		// Empty when the element fits no branch or no candidate survives the filters.
		return result;
	}
}
