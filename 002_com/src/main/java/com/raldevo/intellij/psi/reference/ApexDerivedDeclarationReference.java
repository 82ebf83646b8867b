/*
 * Wraps ApexDeclarationReference without changing its behavior: both constructors pass their
 * arguments unchanged to the matching superclass constructors, so it differs from its parent only
 * by its runtime type.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Collection;

/**
 * A derived {@link ApexDeclarationReference}.
 */
public class ApexDerivedDeclarationReference extends ApexDeclarationReference {

	public ApexDerivedDeclarationReference(PsiElement element, PsiElement referenceElement, TextRange textRange,
			Collection<? extends ApexDeclaration> declarations) {
		super(element, referenceElement, textRange, declarations);
	}

	public ApexDerivedDeclarationReference(PsiElement element, TextRange textRange,
			Collection<? extends ApexDeclaration> declarations) {
		super(element, textRange, declarations);
	}
}
