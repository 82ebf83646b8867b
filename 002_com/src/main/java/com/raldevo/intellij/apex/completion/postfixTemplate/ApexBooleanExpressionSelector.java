/*
 * Picks the boolean expressions a postfix template can act on at the caret. It first chooses a
 * starting element: the context itself when it lies inside an identifier, otherwise the element
 * found at the end of the previous sibling or one offset before the context. From there it
 * collects the enclosing expressions that are boolean and not the direct operand of a ! operator.
 * A single shared instance is used, since the constructor is private.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexUnaryNotExpression;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateExpressionSelectorBase;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexBooleanExpressionSelector extends PostfixTemplateExpressionSelectorBase {
	public static final ApexBooleanExpressionSelector INSTANCE = new ApexBooleanExpressionSelector();

	private ApexBooleanExpressionSelector() {
		// No extra filter goes to the base class; the boolean test is applied in
		// getNonFilteredExpressions instead.
		super(null);
	}

	@Override
	protected List<PsiElement> getNonFilteredExpressions(@NotNull final PsiElement context, @NotNull final Document document, final int offset) {
		PsiElement betterContext = context;

		// Outside an identifier, start from the element just before the context
		final ApexIdentifier identifier = IcPsiUtil.getParentOfType(context, ApexIdentifier.class, false);
		if (identifier == null) {
			final PsiElement previous = context.getPrevSibling();
			int targetOffset;
			// With no previous sibling the code steps back one offset: a context starting at
			// offset 40 gives 39, the last character before it.
			if (previous != null) {
				targetOffset = previous.getTextRange().getEndOffset();
			} else {
				// Find the target offset right before the context
				targetOffset = context.getTextRange().getStartOffset() - 1;
			}
			betterContext = context.getContainingFile().findElementAt(targetOffset);
		}

		// The filter skips an operand whose parent is !, so for !flag the bare flag is not
		// offered, while !flag itself still qualifies if it counts as boolean.
		final List<ApexExpression> expressions = ApexExpressionUtil.collectAncestorExpressions(betterContext, expression ->
			// Must be a boolean expression
			ApexExpressionUtil.isBooleanExpression(expression)
			// Skip expressions that are directly negated with !
			&& !(expression.getParent() instanceof ApexUnaryNotExpression)
		);
		// Copied into a new list because a List<ApexExpression> cannot be returned as the declared
		// List<PsiElement>.
		return new ArrayList<>(expressions);
	}
}
