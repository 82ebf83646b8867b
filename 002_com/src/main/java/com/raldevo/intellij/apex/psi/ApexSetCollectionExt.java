/*
 * Base interface for ApexSetCollection that exposes its set element.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

public interface ApexSetCollectionExt extends PsiElement {

    /**
     * Carries no nullability annotation, so callers cannot assume a non-null result.
     */
    PsiElement getSet();

}
