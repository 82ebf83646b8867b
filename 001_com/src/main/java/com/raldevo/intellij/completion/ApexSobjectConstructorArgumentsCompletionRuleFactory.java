/*
 * Builds one completion rule that offers SObject fields inside the argument list of a new
 * expression whose type is an SObject type. The factory itself serves as that rule's context
 * filter. The filter requires the context to be an argument list or an assignment expression and
 * finds the enclosing new expression. It then resolves the declared type name and asks
 * ApexLanguage whether it is an SObject type, remembering the answer for the last element that got
 * that far.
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

public class ApexSobjectConstructorArgumentsCompletionRuleFactory extends ApexCompletionRuleFactory implements Filter<PsiElement> {

	/**
	 * This is a single-entry cache: the element last resolved and its answer, compared by
	 * identity.
	 */
	private PsiElement evaluatedContextElement = null;
	private Boolean evaluatedContextElementResult = null;

	public ApexSobjectConstructorArgumentsCompletionRuleFactory(String factoryName) {
		super(factoryName, ARGUMENTS);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules() {
		List<ApexCompletionRule> rules = new LinkedList<>();

		// Fields are offered after an opening parenthesis or a comma but not after a dot, for
		// example at the caret in "new Account(".
		rules.add(new ApexSObjectFieldsCompletionRule(getName() + ".Fields").contextFilter(this)
				.after(LPAREN, COMMA)
				.notAfter(DOT));

		return rules.toArray(new ApexCompletionRule[rules.size()]);
	}

	@Override
	public boolean accept(PsiElement contextElement) {

		// A repeated call for the same element reuses the stored answer and skips type resolution.
		if ((evaluatedContextElementResult != null) && (evaluatedContextElement == contextElement)) {
			return evaluatedContextElementResult;
		}

		IElementType type = ApexPsiUtil.getElementType(contextElement);
		// Early false returns like this one are not cached; only answers that reach type
		// resolution are stored.
		if ((type != ARGUMENTS) && (type != ASSIGNMENT_EXPRESSION)) {
			return false;
		}

		ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(contextElement, ApexNewExpression.class);
		if (newExpression == null) {
			return false;
		}

		ApexDeclaredType declaredType = newExpression.getDeclaredType();
		if (declaredType == null) {
			return false;
		}

		ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(declaredType.getTypeName(), contextElement);

		// A type name that resolves to no declaration is passed on as it is, and the result then
		// rests on isSObjectType.
		evaluatedContextElementResult = ApexLanguage.isSObjectType(typeDeclaration);
		evaluatedContextElement = contextElement;
		return evaluatedContextElementResult;
	}

}
