/*
 * Offers every accessible variable member of the SObject types found for the root as identifier
 * completions. The SObject types come from SObjectUtil, and each type's body declarations
 * accessible from the root are read. Each variable declaration becomes a lookup element keyed by
 * its unique full name, with the declaration's own priority.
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

	public ApexSObjectFieldsCompletionRule(String ruleName) {
		super(ruleName, ApexTypes.IDENTIFIER);
	}

	@Override
	protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement root, PsiElement currentPosition, List<PsiElement> precedingElements, List<PsiElement> followingElements, Set<IElementType> expectedTypes) {

		List<ApexCompletion> completions = new LinkedList<ApexCompletion>();

		List<ApexTypeDeclaration> sObjectTypes = SObjectUtil.getSObjectTypes(root, true);
		for (ApexTypeDeclaration sObjectType : sObjectTypes) {
			List<ApexDeclaration> declarations = sObjectType.getAccessibleBodyDeclarations(root);
			for (ApexDeclaration d : declarations) {
				if (d instanceof ApexVariableDeclaration) {
					ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) d;
					// The flag is true only when more than one SObject type was found, so with two
					// types it is true for every field of both.
					LookupElement lookupElement = ApexDeclarationReference.createLookupElement(variableDeclaration, currentPosition, sObjectTypes.size() > 1);
					// The unique full name is used as the completion's name, not the short name.
					completions.add(new ApexCompletion(lookupElement, variableDeclaration.getUniqueFullName(), ApexCompletion.getPriority(variableDeclaration)));
				}
			}
		}

		return completions;
	}
}
