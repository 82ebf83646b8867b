/*
 * A declared-type completion rule limited to identifiers of type CLASS that treats every match as
 * a constructor call.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;
import java.util.Set;

public class ApexConstructedTypeCompletionRule extends ApexDeclaredTypeCompletionRule {
	public ApexConstructedTypeCompletionRule(String name) {
		super(name, new ApexIdentifierTypeFilter(ApexIdentifierType.CLASS));
	}

	@Override
	protected boolean isNewExpression(ApexTypeDeclaration typeDeclaration, PsiElement contextElement,
	                                PsiElement currentElement, List<PsiElement> beforeElements,
	                                List<PsiElement> afterElements, Set<IElementType> existingElementTypes) {
		// Answers true for every declaration and position, so the inherited logic sees each match
		// as a new expression.
		return true;
	}
}
