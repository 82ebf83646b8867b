/*
 * Injects the Apex language into the string-literal parts of a Java string concatenation that sits
 * inside a call to DataApi.query, in a file under a function root directory. The IDE passes the
 * operands of one concatenation to getLanguagesToInject. It finds their common parent and walks up
 * to the enclosing method call. It then filters first by the call's text and then by resolving the
 * call to the qualified method name, and registers the matching literals as one injected fragment.
 */
package com.raldevo.intellij.functions.java.injection;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.injection.ConcatenationAwareInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaConcatenatedStringLiteralLanguageInjector implements ConcatenationAwareInjector {

    /**
     * The simple name allows a cheap text check on calls written as query(...) or x.query(...)
     * before any reference is resolved.
     */
    private static final String QUERY_METHOD_SIMPLE_NAME = "query";
    private static final String QUERY_METHOD_QUALIFIED_NAME = "com.salesforce.functions.jvm.sdk.data.DataApi.query";

    @Override
    public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement... operands) {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        // The common parent of all operands, such as the whole expression "SELECT " + "Id", is
        // used both to locate the file and to find the enclosing call.
        final PsiElement performingSpotElement = PsiTreeUtil.findCommonParent(operands);
        if (SalesforceFunctionsUtil.getFunctionRootDirectory(IcPsiUtil.getVirtualFile(performingSpotElement)) != null) {
            final PsiMethodCallExpression methodCallExpr = IcPsiUtil.getParentOfType(performingSpotElement, PsiMethodCallExpression.class);
            if (methodCallExpr != null) {
                final PsiReferenceExpression methodExpr = methodCallExpr.getMethodExpression();
                final String methodName = methodExpr.getText();
                if (StringUtil.equals(QUERY_METHOD_SIMPLE_NAME, methodName) || StringUtil.endsWith(methodName, "." + QUERY_METHOD_SIMPLE_NAME)) {
                    final List<PsiLiteralExpressionImpl> literalExpressions = new ArrayList<>(operands.length);

                    // Operands that are not literals, such as variables, are skipped, so their
                    // text is absent from the injected fragment.
                    for (PsiElement operand : operands) {
                        if (operand instanceof PsiLiteralExpressionImpl) {
                            final PsiLiteralExpressionImpl psiLiteralExpr = (PsiLiteralExpressionImpl) operand;
                            // Only plain string literals pass, which excludes character literals
                            // and text blocks, so every kept literal has exactly one quote at each
                            // end.
                            if (psiLiteralExpr.getLiteralElementType() == JavaTokenType.STRING_LITERAL) {
                                final PsiReference[] psiReferences = methodExpr.getReferences();
                                for (PsiReference psiReference : psiReferences) {
                                    PsiElement psiMethod = psiReference.resolve();
                                    if (psiMethod instanceof PsiMethod) {
                                        PsiMethod method = (PsiMethod) psiMethod;
                                        final PsiClass containingClass = method.getContainingClass();
                                        // Without a containing class, only the bare method name is
                                        // compared, which can never equal the qualified constant.
                                        final String methodQualifiedName = (containingClass != null) ? containingClass.getQualifiedName() + "." : "";

                                        if (QUERY_METHOD_QUALIFIED_NAME.equals(methodQualifiedName + method.getName())) {
                                            literalExpressions.add(psiLiteralExpr);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!literalExpressions.isEmpty()) {
                        // A single startInjecting with several addPlace calls joins the literals
                        // into one Apex fragment, so "SELECT Id " + "FROM Account" is parsed as
                        // one query.
                        registrar.startInjecting(ApexLanguage.INSTANCE);
                        // For the literal "SELECT Id", the text length is 11, so the range is 1 to
                        // 10, which covers the nine characters between the quotes.
                        for (PsiLiteralExpressionImpl literalExpression : literalExpressions) {
                            //Exclude the surrounding quotes from the injected range.
                            registrar.addPlace(null, null, literalExpression, TextRange.create(1, literalExpression.getTextLength() - 1));
                        }
                        registrar.doneInjecting();
                    }
                }
            }
        }
    }
}
