/*
 * Completes declared-type positions by passing the stored identifier-type filter to the inherited
 * getTypeDeclarationCompletions, which receives every argument of doGetCompletions unchanged.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class ApexDeclaredTypeCompletionRule extends ApexCompletionRule {
	/**
	 * Set once by the constructor; decides which kinds of identifiers, such as classes, are
	 * offered.
	 */
	private ApexIdentifierTypeFilter filter;

	public ApexDeclaredTypeCompletionRule(String name, ApexIdentifierTypeFilter filter) {
		// Every instance of this rule, subclasses included, is tied to DECLARED_TYPE elements.
		super(name, ApexTypes.DECLARED_TYPE);
		this.filter = filter;
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	                                                PsiElement contextElement, PsiElement currentElement,
	                                                List<PsiElement> beforeElements, List<PsiElement> afterElements,
	                                                Set<IElementType> existingElementTypes) {
		return getTypeDeclarationCompletions(completionProviderParameters, contextElement, currentElement, beforeElements, afterElements, existingElementTypes, filter);
	}
}
