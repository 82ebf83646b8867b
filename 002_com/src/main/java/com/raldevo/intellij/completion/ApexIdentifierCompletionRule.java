/*
 * Produces identifier completions from three sources, added in this order. The first is an
 * internal namespace rule that shares this rule's name. The second is the set of visible
 * declarations whose names match the typed prefix. The third is the set of type declarations
 * chosen by the identifier-type filter. Visible declarations are collected relative to the current
 * element, within its namespace and at top level only, and triggers, constructors, fields and
 * local variables are excluded. Each kept declaration becomes a lookup element wrapped in an
 * ApexCompletion, keyed by its unique full name, with a priority taken from the declaration.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexIdentifierCompletionRule extends ApexCompletionRule
{
	/**
	 * Passed to getTypeDeclarationCompletions to decide which type declarations are offered.
	 */
	private ApexIdentifierTypeFilter filter;

	/**
	 * A delegate built with the same name, so namespace suggestions appear inside this rule's
	 * results and not as a separate rule.
	 */
	private final ApexNamespaceCompletionRule namespaceCompletionRule;

	public ApexIdentifierCompletionRule(String name, ApexIdentifierTypeFilter filter)
	{
		super(name, ApexTypes.IDENTIFIER);
		this.filter = filter;
		this.namespaceCompletionRule = new ApexNamespaceCompletionRule(name);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	        PsiElement contextElement, PsiElement currentElement, List<PsiElement> beforeElements,
	        List<PsiElement> afterElements, Set<IElementType> existingElementTypes)
	{
		List<ApexCompletion> identifierCompletions = new LinkedList<>();

		// addAllNotNull skips null entries that the namespace rule may return, so the list holds
		// only real completions.
		ContainerUtil.addAllNotNull(identifierCompletions, namespaceCompletionRule
		        .doGetCompletions(completionProviderParameters, contextElement, currentElement, beforeElements,
		                afterElements, existingElementTypes));

		// The text typed so far at the current element restricts the collector to matching
		// declaration names.
		String searchPattern = getSearchPattern(completionProviderParameters, currentElement);

		final VisibleDeclarationCollector collector = new VisibleDeclarationCollector.Builder()
		        .currentNamespace(ApexLanguage.getNamespace(currentElement)).relativeTo(currentElement).topLevelOnly(true)
		        .matching(searchPattern, false).filterDeclarationsBy(new Filter<ApexDeclaration>()
		        {
			        // Only these four declaration kinds are rejected; every other kind passes on
			        // to become a lookup element.
			        @Override public boolean accept(ApexDeclaration candidate)
			        {
				        return !(candidate instanceof ApexTriggerDeclaration)
				                && !(candidate instanceof ApexConstructorDeclaration)
				                && !(candidate instanceof ApexFieldDeclaration)
				                && !(candidate instanceof ApexLocalVariableDeclaration);
			        }
		        }).create();

		// Collection must run before getDeclarations is read, otherwise the loop below sees
		// nothing collected.
		collector.collectVisibleDeclarations(currentElement);

		for (ApexDeclaration visibleDeclaration : collector.getDeclarations())
		{
			LookupElement lookupElement = ApexDeclarationReference
			        .createLookupElement(visibleDeclaration, currentElement);

			// The unique full name distinguishes declarations that share a simple name.
			identifierCompletions.add(new ApexCompletion(lookupElement, visibleDeclaration.getUniqueFullName(),
			        ApexCompletion.getPriority(visibleDeclaration)));
		}

		// Type declarations.
		identifierCompletions
		        .addAll(getTypeDeclarationCompletions(completionProviderParameters, contextElement, currentElement,
		                beforeElements, afterElements, existingElementTypes, filter));

		return identifierCompletions;
	}
}
