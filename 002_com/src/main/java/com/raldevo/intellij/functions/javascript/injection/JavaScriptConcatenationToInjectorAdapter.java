package com.raldevo.intellij.functions.javascript.injection;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.injected.ConcatenationInjectorManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connects the {@link com.intellij.lang.injection.ConcatenationAwareInjector} to the IDE.
 *
 */
public class JavaScriptConcatenationToInjectorAdapter extends ConcatenationInjectorManager.BaseConcatenation2InjectorAdapter {

	private static final List<Class<JSLiteralExpression>> LITERAL_EXPRESSION = Collections.singletonList(JSLiteralExpression.class);

	public JavaScriptConcatenationToInjectorAdapter(@NotNull Project project) {
		super(project);
	}

	@Override
	protected Pair<PsiElement, PsiElement[]> computeAnchorAndOperands(@NotNull PsiElement context) {

		if (LicenseValidator.isProductDisabled()) {
			// The context as its own single operand means no concatenation grouping.
			return Pair.create(context, new PsiElement[] { context });
		}

		if (SalesforceFunctionsUtil.getFunctionRootDirectory(IcPsiUtil.getVirtualFile(context)) != null && context instanceof JSLiteralExpression) {
			JSLiteralExpression literal = (JSLiteralExpression)context;
			if (literal.isStringLiteral() || literal.isQuotedLiteral()) {
				PsiElement parent = literal.getParent();
				// Make sure the string literal appears within a binary expression for concatenation
				if (isStringConcatenationExpression(parent)) {
					JSBinaryExpression topmostBinaryExpression = (JSBinaryExpression)parent;
					// Handle parent expressions for multiline dynamic queries
					while (isStringConcatenationExpression(topmostBinaryExpression.getParent())) {
						topmostBinaryExpression = (JSBinaryExpression)topmostBinaryExpression.getParent();
					}
					// The JS language parser will have weird AST structures so it is best to gather all the JS literal expressions into a collection referenced by the binary expression
					Collection<JSLiteralExpression> literals = PsiTreeUtil.collectElementsOfType(topmostBinaryExpression, JSLiteralExpression.class);
					// Remove all JS literal expressions that are not within the concatenation
					literals.removeIf(item -> (!item.isStringLiteral() && !item.isQuotedLiteral())
												|| !isStringConcatenationExpression(item.getParent()));
					// The anchor is the literal passed in; the operands are every literal kept in
					// the concatenation.
					return Pair.create(literal, literals.toArray(new PsiElement[0]));
				}
			}
		}

		return Pair.create(context, new PsiElement[] { context });
	}

	private boolean isStringConcatenationExpression(@Nullable PsiElement element) {
		if (element instanceof JSBinaryExpression) {
			// Only '+' counts, so any other operator ends the upward climb.
			return ((JSBinaryExpression)element).getOperationSign() == JSTokenTypes.PLUS;
		}
		return false;
	}

	@NotNull
	@Override
	public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
		return LITERAL_EXPRESSION;
	}
}
