/*
 * Tells the platform's concatenation injection machinery how to group Python string literals into
 * anchor and operands. Every branch of computeAnchorAndOperands returns the queried context as
 * both the anchor and the only operand, so concatenation injectors receive one element per call.
 * elementsToInjectIn limits this adapter to PyStringLiteralExpression elements through a shared,
 * unmodifiable single-entry list.
 */
package com.raldevo.intellij.functions.python.injection;

import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.injected.ConcatenationInjectorManager.BaseConcatenation2InjectorAdapter;
import com.jetbrains.python.psi.PyStringLiteralExpression;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PythonConcatenationToInjectorAdapter extends BaseConcatenation2InjectorAdapter {

    public PythonConcatenationToInjectorAdapter(@NotNull Project project) {
        super(project);
    }

    @Override
    protected Pair<PsiElement, PsiElement[]> computeAnchorAndOperands(@NotNull PsiElement context) {

        // The disabled case still returns a valid pair, because the platform expects an anchor and
        // operands for every context.
        if (LicenseValidator.isProductDisabled()) {
            return Pair.create(context, new PsiElement[]{context});
        }

        // A literal under a function root directory is given as its own single operand, so each
        // literal is handled on its own rather than as part of a larger concatenation.
        if (SalesforceFunctionsUtil.getFunctionRootDirectory(IcPsiUtil.getVirtualFile(context)) != null
                && context instanceof PyStringLiteralExpression) {
            //In the case of Python we treat every string element as its own injectable element
            return Pair.create(
                    (PsiElement) context,
                    new PsiElement[]{((PyStringLiteralExpression) context)}
            );
        } else {
            //In all other cases we really do nothing other than operate on the queried context itself
            return Pair.create(
                    context,
                    new PsiElement[]{context}
            );
        }
    }

    @NotNull
    @Override
    public List<? extends Class<? extends PsiElement>> elementsToInjectIn() {
        // Only Python string literal expressions are offered to this adapter, so
        // computeAnchorAndOperands is called only for them.
        return STRING_LITERAL_EXPRESSION;
    }

    /**
     * Collections.singletonList is immutable, so this one list is shared by all calls.
     */
    private static final List<Class<PyStringLiteralExpression>> STRING_LITERAL_EXPRESSION =
            Collections.singletonList(PyStringLiteralExpression.class);
}
