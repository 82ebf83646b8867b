/*
 * Builds, for ARGUMENTS contexts, a rule that offers SObject fields after "(" or "," but not after
 * ".". The factory also acts as that rule's context filter: accept passes only an ARGUMENTS or
 * assignment-expression element inside a new expression whose declared type resolves to an SObject
 * type. accept caches its last fully evaluated element and result so repeated checks on the same
 * element skip type resolution.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;

public class ApexSobjectConstructorArgumentsCompletionRuleFactory extends ApexCompletionRuleFactory
		implements Filter<PsiElement> {
	/**
	 * This field and the next hold the last element that reached type resolution and its result,
	 * true or false; the early false returns leave them unchanged.
	 */
	private PsiElement evaluatedContextElement = null;
	private Boolean evaluatedContextElementResult = null;

	public ApexSobjectConstructorArgumentsCompletionRuleFactory(String name) {
		super(name, ARGUMENTS);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules() {
		List<ApexCompletionRule> completionRules = new LinkedList<>();

		// The rule is named after the factory with ".Fields" appended, and this factory is passed
		// as its context filter.
		completionRules.add(new ApexSObjectFieldsCompletionRule(getName() + ".Fields").contextFilter(this)
				.after(LPAREN, COMMA).notAfter(DOT));

		return completionRules.toArray(new ApexCompletionRule[completionRules.size()]);
	}

	@Override
	public boolean accept(PsiElement contextElement) {
		// Elements are compared by identity, so an equal but distinct element is evaluated again.
		if ((evaluatedContextElementResult != null) && (evaluatedContextElement == contextElement)) {
			return evaluatedContextElementResult;
		}

		IElementType contextElementType = ApexPsiUtil.getElementType(contextElement);
		if ((contextElementType != ARGUMENTS) &&
				(contextElementType != ASSIGNMENT_EXPRESSION)) {
			// Any other element type is rejected before the new-expression lookup, without
			// touching the cache.
			return false;
		}

		ApexNewExpression newExpression =
				ApexPsiUtil.getParentOfType(contextElement, ApexNewExpression.class);
		if (newExpression == null) {
			return false;
		}

		ApexDeclaredType declaredType = newExpression.getDeclaredType();
		if (declaredType == null) {
			return false;
		}
		String constructedTypeName = declaredType.getTypeName();
		ApexTypeDeclaration constructedTypeDeclaration =
				ApexDeclarationUtil.findTypeDeclaration(constructedTypeName, contextElement);
		// The result is stored before the element so that both fields describe the same evaluation
		// when the method returns.
		evaluatedContextElementResult = ApexLanguage.isSObjectType(constructedTypeDeclaration);

		evaluatedContextElement = contextElement;
		return evaluatedContextElementResult;
	}
}
