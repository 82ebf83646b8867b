/*
 * Backs a PSI element's references with a PsiReferenceCache. Subclasses supply the references
 * through doGetReferences, the anonymous cache subclass forwards its computation to that method,
 * and the final getReference and getReferences read only through the cache.
 */
package com.raldevo.intellij.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceCacheHolderImpl extends ASTWrapperPsiElement implements PsiReferenceCache.PsiReferenceCacheHolder {

    public PsiReferenceCacheHolderImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public boolean canResolve() {
        // True only when the cache yields at least one reference; an empty array means there is
        // nothing to resolve.
        return !ArrayUtil.isEmpty(getReferences());
    }

    @NotNull
    @Override
    public TextRange getReferenceTextRange() {
        TextRange textRange = getTextRange();
        return textRange;
    }

    @Override
    public final PsiReference getReference() {
        return referenceCache.getReference();
    }

    @NotNull
    @Override
    public final PsiReference[] getReferences() {
        PsiReference[] references = referenceCache.getReferences();
        return references;
    }

    /**
     * Computes the references of this element; the results are held by the reference cache.
     */
    protected abstract Collection<? extends PsiReference> doGetReferences();

    /**
     * The anonymous subclass hands the cache's computation back to the outer element, so
     * subclasses override doGetReferences rather than the final accessors.
     */
    private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
        @Override
        protected Collection<? extends PsiReference> doGetReferences() {
            return PsiReferenceCacheHolderImpl.this.doGetReferences();
        }
    };
}
