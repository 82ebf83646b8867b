/*
 * Describes a call site through its argument selector, its chained selectors and the name being
 * invoked.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexInvocation extends PsiElement {
    /**
     * No nullability is declared on these getters, so callers should not assume that a result is
     * present.
     */
    ApexInvocationSelector getInvocationSelector();

    ApexSelectors getSelectors();

    String getInvokedName();
}
