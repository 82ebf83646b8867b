// Stand-in for the IntelliJ Platform: several references at one place, resolving through the first that resolves.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.List;

public class PsiMultiReference implements PsiPolyVariantReference {
    private final PsiReference[] references;
    private final PsiElement element;

    public PsiMultiReference(PsiReference[] references, PsiElement element) {
        this.references = references;
        this.element = element;
    }

    public PsiReference[] getReferences() { return references.clone(); }

    @Override public PsiElement getElement() { return element; }

    @Override
    public TextRange getRangeInElement() {
        PsiReference first = references[0];
        int shift = first.getElement().getTextRange().getStartOffset() - element.getTextRange().getStartOffset();
        return first.getRangeInElement().shiftRight(shift);
    }

    /**
     * Takes the first reference, in array order, that resolves; the platform picks one reference
     * by its own rule and resolves only that one.
     */
    @Override
    public PsiElement resolve() {
        for (PsiReference ref : references) {
            PsiElement resolved = ref.resolve();
            if (resolved != null) return resolved;
        }
        return null;
    }

    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        List<ResolveResult> result = new ArrayList<>();
        for (PsiReference ref : references) {
            if (ref instanceof PsiPolyVariantReference poly) result.addAll(List.of(poly.multiResolve(incompleteCode)));
            else if (ref.resolve() != null) result.add(new PsiElementResolveResult(ref.resolve()));
        }
        return result.toArray(ResolveResult.EMPTY_ARRAY);
    }

    /**
     * Delegates to the first reference; the platform uses the reference it chooses as in resolve.
     */
    @Override public String getCanonicalText() { return references[0].getCanonicalText(); }
    @Override public PsiElement handleElementRename(String newElementName) { return references[0].handleElementRename(newElementName); }
    @Override public PsiElement bindToElement(PsiElement target) { return references[0].bindToElement(target); }

    @Override
    public boolean isReferenceTo(PsiElement target) {
        for (PsiReference ref : references) if (ref.isReferenceTo(target)) return true;
        return false;
    }

    @Override
    public boolean isSoft() {
        for (PsiReference ref : references) if (!ref.isSoft()) return false;
        return true;
    }
}
