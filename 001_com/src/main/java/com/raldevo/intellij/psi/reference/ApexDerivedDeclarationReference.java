/*
 * Declaration reference that adds no behaviour of its own: both constructors forward to
 * ApexDeclarationReference, so resolving and completion work the same, and only its runtime type
 * sets it apart.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Collection;

public class ApexDerivedDeclarationReference extends ApexDeclarationReference {
    public ApexDerivedDeclarationReference(PsiElement element, PsiElement referenceElement, TextRange textRange,
                                           Collection<? extends ApexDeclaration> declarations) {
        super(element, referenceElement, textRange, declarations);
    }

    /**
     * Uses the host element as its own reference element.
     */
    public ApexDerivedDeclarationReference(PsiElement element, TextRange textRange,
                                           Collection<? extends ApexDeclaration> declarations) {
        super(element, textRange, declarations);
    }
}
