/*
 * Offers the variable declarations of the SObject types that SObjectUtil finds for the context as
 * identifier completions. For each type it reads the body declarations accessible from the context
 * element and wraps each variable declaration in a lookup element. That lookup carries the
 * declaration's unique full name and a priority derived from the declaration. Declarations of
 * other kinds are ignored, and the rule keeps no state between calls.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.SObjectUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ApexSObjectFieldsCompletionRule extends ApexCompletionRule {
	public ApexSObjectFieldsCompletionRule(String name) {
		super(name, ApexTypes.IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters completionProviderParameters,
	                                                PsiElement contextElement, PsiElement currentElement,
	                                                List<PsiElement> beforeElements, List<PsiElement> afterElements,
	                                                Set<IElementType> existingElementTypes) {
		List<ApexCompletion> identifierCompletions = new LinkedList<>();
		List<ApexTypeDeclaration> sobjectTypes = SObjectUtil.getSObjectTypes(contextElement, true);

		for (ApexTypeDeclaration sobjectType : sobjectTypes) {
			List<ApexDeclaration> bodyDeclarations = sobjectType.getAccessibleBodyDeclarations(contextElement);

			for (ApexDeclaration bodyDeclaration : bodyDeclarations) {
				if (bodyDeclaration instanceof ApexVariableDeclaration) {
					// The third argument is true only when more than one SObject type was found;
					// with two types it is true for every field, and with one it is false.
					LookupElement lookupElement = ApexDeclarationReference.createLookupElement(bodyDeclaration,
							currentElement, sobjectTypes.size() > 1);

					identifierCompletions.add(
							new ApexCompletion(lookupElement, bodyDeclaration.getUniqueFullName(),
									ApexCompletion.getPriority(bodyDeclaration)));
				}
			}
		}

		return identifierCompletions;
	}
}
