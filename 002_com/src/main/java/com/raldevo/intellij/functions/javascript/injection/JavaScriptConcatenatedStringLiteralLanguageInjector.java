/*
 * Injects the Apex language into the string-literal pieces of a JavaScript concatenation inside a
 * Salesforce function directory. getLanguagesToInject receives the operands and takes their common
 * parent. It injects only when that parent lies in a query call recognised by isQueryInvocation,
 * or follows a language comment found by isExplicitInjection. Each qualifying literal is
 * registered without its quotes.
 */
package com.raldevo.intellij.functions.javascript.injection;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Injects Apex language into string concatenations used to construct dynamic SOQL queries.
 *
 */
public class JavaScriptConcatenatedStringLiteralLanguageInjector implements ConcatenationAwareInjector {

	/**
	 * The "query" name and the ".query" suffix only pre-filter call text. The resolved qualified
	 * name must then equal REAL_QUERY_NAME or end with MOCK_QUERY_NAME_SUFFIX, ignoring case.
	 */
	private static final String SIMPLE_QUERY_NAME = "query";
	private static final String REAL_QUERY_NAME = "DataApi.query";
	private static final String MOCK_QUERY_NAME_SUFFIX = "context.org.dataApi.query";
	/**
	 * Matches comments such as "// language=Apex" with any case for the key. Group 1 captures the
	 * word after the equals sign.
	 */
	private static final String LANGUAGE_INJECTION_COMMENT_PATTERN = "(?i).*\\blanguage\\s*=\\s*(\\w+).*";

	@Override
	public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands) {

		if (LicenseValidator.isProductDisabled()) {
			return;
		}

		// The common parent stands for the whole concatenation, and both checks below start from
		// it.
		PsiElement element = PsiTreeUtil.findCommonParent(operands);
		if (SalesforceFunctionsUtil.getFunctionRootDirectory(IcPsiUtil.getVirtualFile(element)) != null &&
			(isQueryInvocation(element) || isExplicitInjection(element))) {
			List<PsiLanguageInjectionHost> hosts = new ArrayList<>(operands.length);
			// Add the string literal expressions to the list of injection hosts
			for (PsiElement operand : operands) {
				// Operands that are not string or quoted literals, such as variables, are skipped,
				// so only fixed text receives Apex.
				if (operand instanceof JSLiteralExpression && operand instanceof PsiLanguageInjectionHost) {
					JSLiteralExpression literal = (JSLiteralExpression)operand;
					if (literal.isStringLiteral() || literal.isQuotedLiteral()) {
						hosts.add((PsiLanguageInjectionHost)literal);
					}
				}
			}
			// If there are string literals, inject Apex
			if (!hosts.isEmpty()) {
				// Registering every host within one startInjecting/doneInjecting pair makes them
				// one Apex fragment rather than one per literal.
				registrar.startInjecting(ApexLanguage.INSTANCE);
				for (PsiLanguageInjectionHost host : hosts) {
					// Inject into the literal's text without its surrounding quotes
					registrar.addPlace(null, null, host, TextRange.create(1, host.getTextLength() - 1));
				}
				registrar.doneInjecting();
			}
		}
	}

	private boolean isQueryInvocation(@NotNull PsiElement element) {
		JSCallExpression call = IcPsiUtil.getParentOfType(element, JSCallExpression.class, false);
		if (call != null) {
			JSExpression expression = call.getMethodExpression();
			// Text pre-filter: "query" or "conn.query" pass, while "queryAll" fails, so unrelated
			// calls are never resolved.
			String text = expression.getText();
			// Accept hardcoded references
			if (StringUtil.equals(SIMPLE_QUERY_NAME, text) || StringUtil.endsWith(text, ".query")) {
				// Accept the real DataApi.query method and any method ending with "context.org.dataApi.query"
				Set<PsiElement> resolved = new HashSet<>();
				// Poly-variant references add every candidate target, and others add their single
				// resolve result. Null targets are dropped, and the set removes duplicates.
				for (PsiReference reference : expression.getReferences()) {
					if (reference instanceof PsiPolyVariantReference) {
						ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
						for (ResolveResult result : results) {
							ContainerUtil.addIfNotNull(resolved, result.getElement());
						}
					} else {
						ContainerUtil.addIfNotNull(resolved, reference.resolve());
					}
				}
				// One matching target is enough, for example exactly "DataApi.query", or any name
				// ending in "context.org.dataApi.query" in any case.
				for (PsiElement resolvedElement : resolved) {
					String qualifiedName = (resolvedElement instanceof JSQualifiedNamedElement) ? ((JSQualifiedNamedElement)resolvedElement).getQualifiedName() : null;
					if (StringUtil.isNotEmpty(qualifiedName) &&
						(StringUtil.equals(REAL_QUERY_NAME, qualifiedName) || StringUtil.endsWithIgnoreCase(qualifiedName, MOCK_QUERY_NAME_SUFFIX))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Walks from the concatenation up through its parents, checking at each level the nearest
	 * preceding non-whitespace sibling for a language comment.
	 */
	private boolean isExplicitInjection(@NotNull PsiElement context) {
		PsiElement element = context;
		while (element != null) {
			PsiElement sibling = IcPsiUtil.getPreviousNonWhitespaceSibling(element);
			if (sibling instanceof PsiComment) {
				PsiComment comment = (PsiComment)sibling;
				String text = comment.getText();
				if (text.matches(LANGUAGE_INJECTION_COMMENT_PATTERN)) {
					// The first matching comment decides. A language other than Apex, or an
					// unknown ID giving null, returns false without looking further up.
					Language language = Language.findLanguageByID(text.replaceFirst(LANGUAGE_INJECTION_COMMENT_PATTERN, "$1"));
					return Objects.equals(ApexLanguage.INSTANCE, language);
				}
			}
			element = element.getParent();
		}
		// Reached when no level had a preceding language comment.
		return false;
	}
}
