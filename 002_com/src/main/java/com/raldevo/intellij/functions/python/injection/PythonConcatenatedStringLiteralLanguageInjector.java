/*
 * Injects Apex into Python string literals in Salesforce function content. getLanguagesToInject
 * takes the common parent of the concatenation operands, checks the license and that the file is
 * function content, and then decides whether to inject. It injects when the parent sits inside a
 * call whose callee resolves to the data API query method, or when a "language=apex" comment
 * precedes it or one of its ancestors. All string-literal operands are then registered as places
 * of one Apex injection, each contributing its text without its first and last character.
 */
package com.raldevo.intellij.functions.python.injection;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.Language;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.python.psi.PyCallExpression;
import com.jetbrains.python.psi.PyExpression;
import com.jetbrains.python.psi.PyFunction;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PythonConcatenatedStringLiteralLanguageInjector implements ConcatenationAwareInjector {

    /**
     * Cheap text check on the callee before any reference resolution happens.
     */
    private static final String SIMPLE_QUERY_NAME = "query";
    /**
     * Qualified name the resolved callee's enclosing function must have, compared exactly.
     */
    private static final String REAL_QUERY_NAME = "salesforce_functions.data_api.DataAPI.query";
    /**
     * Case-insensitive match on the whole comment text; group 1 captures the word after
     * "language=", so "# Language = apex" captures "apex".
     */
    private static final String LANGUAGE_INJECTION_COMMENT_PATTERN =
            "(?i).*\\blanguage\\s*=\\s*(\\w+).*";

    @Override
    public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands) {

        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // In the case of Python the parent of all operands will be the actual common parent of the literal string
        PsiElement parent = PsiTreeUtil.findCommonParent(operands);

        VirtualFile vf = IcPsiUtil.getVirtualFile(parent);
        if (!SalesforceFunctionsUtil.isSalesforceFunctionContent(vf)) {
            return;
        }

        // Either check is enough: a recognized query call injects without any comment, and a
        // marker comment injects into any call.
        if (isQueryInvocation(parent) || isExplicitInjection(parent)) {
            List<PyStringLiteralExpression> operandList = new ArrayList<>(operands.length);
            for (PsiElement operand : operands) {
                // Non-literal operands such as names or calls in the concatenation are skipped and
                // get no injected text.
                if (operand instanceof PyStringLiteralExpression && operand instanceof PsiLanguageInjectionHost) {
                    operandList.add((PyStringLiteralExpression) operand);
                }
            }

            // Without literal hosts there is nothing to inject, and startInjecting must not be
            // called with no places.
            if (operandList.isEmpty()) {
                return;
            }

            //Register all elements for injection to each contiguous string literal
            registrar.startInjecting(ApexLanguage.INSTANCE);
            for (PsiLanguageInjectionHost host : operandList) {
                registrar.addPlace(null, null, host,
                        TextRange.create(1, host.getTextLength() - 1) //Subtracts quotes
                );
            }
            registrar.doneInjecting();
        }
    }

    /**
     * Only a string literal qualifies; its nearest enclosing call is checked, so the literal need
     * not be the call's direct argument.
     */
    public static boolean isQueryInvocation(@Nullable PsiElement element) {

        PyCallExpression callExpression = element instanceof PyStringLiteralExpression ?
                IcPsiUtil.getParentOfType(element, PyCallExpression.class, false) : null;

        PyExpression callee = callExpression != null ? callExpression.getCallee() : null;
        if (callee != null) {
            String targetMethodText = callee.getText();
            // The text filter accepts callees written as "query" or ending in ".query", such as
            // "context.org.data_api.query", before any resolving is done.
            if (StringUtil.equals(SIMPLE_QUERY_NAME, targetMethodText) || StringUtil.endsWith(targetMethodText, ".query")) {

                //Collect what the callee resolves to so it can be checked against the data API query method
                Set<PsiElement> targetMethods = new HashSet<>();
                for (PsiReference refElement : callee.getReferences()) {
                    // Poly-variant references may resolve to several targets, and every non-null
                    // target is kept so that any of them can match.
                    if (refElement instanceof PsiPolyVariantReference) {
                        //Gradually resolve and keep track of methods that we've resolved to
                        for (ResolveResult resolveResult : ((PsiPolyVariantReference) refElement).multiResolve(false)) {
                            ContainerUtil.addIfNotNull(targetMethods, resolveResult.getElement());
                        }
                    } else {
                        ContainerUtil.addIfNotNull(targetMethods, refElement.resolve());
                    }
                }

                //Iterate through all identified functions to ensure that the name is one to inject into
                for (PsiElement targetMethod : targetMethods) {
                    // A resolved target is mapped to the Python function that encloses it, and
                    // that function's qualified name is what gets compared.
                    PyFunction targetMethodFunc = IcPsiUtil.getParentOfType(targetMethod, PyFunction.class, false);
                    if (targetMethodFunc != null) {
                        String qName = targetMethodFunc.getQualifiedName();
                        if (StringUtil.isNotEmpty(qName) && StringUtil.equals(REAL_QUERY_NAME, qName)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Walks from the context up through its parents, checking the nearest non-whitespace previous
     * sibling at each level. The first comment matching the pattern decides the result: true only
     * when the captured id names the Apex language. A matching comment for another language stops
     * the walk with false, non-matching comments are passed over, and reaching the root without a
     * match returns false.
     */
    private boolean isExplicitInjection(@NotNull PsiElement context) {

        //Scan up the parents looking for a preceding comment above the start of the statement.  If this comment
        //matches a pattern of "#language=apex" we will need to do a language injection.
        PsiElement child = context;
        while (child != null) {

            PsiElement sibling = IcPsiUtil.getPreviousNonWhitespaceSibling(child);
            if (sibling instanceof PsiComment) {
                PsiComment commentElement = (PsiComment) sibling;

                String commentText;
                if (commentElement != null && (commentText = commentElement.getText()).matches(LANGUAGE_INJECTION_COMMENT_PATTERN)) {
                    // The captured word, such as "apex" from "#language=apex", is looked up as a
                    // language id, and a null lookup compares unequal to Apex.
                    Language foundLanguage = Language.findLanguageByID(
                            commentText.replaceFirst(LANGUAGE_INJECTION_COMMENT_PATTERN, "$1"));

                    return Objects.equals(ApexLanguage.INSTANCE, foundLanguage);
                }
            }

            child = child.getParent();
        }

        return false;
    }
}
