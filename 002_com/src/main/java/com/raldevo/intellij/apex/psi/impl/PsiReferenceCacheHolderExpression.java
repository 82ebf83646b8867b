/*
 * Base class for expression elements that carry references and pass their reference lookup to a
 * PsiReferenceCache. Subclasses supply the references through doGetReferences, and the cache built
 * in the constructor calls back into that method. getReference and getReferences are final, so
 * every caller goes through the cache.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceCacheHolderExpression extends ApexExpressionImpl implements PsiReferenceCacheHolder {

    private final PsiReferenceCache referenceCache;

    public PsiReferenceCacheHolderExpression(@NotNull ASTNode node) {
        super(node);
        // An anonymous subclass forwards the cache's doGetReferences to this element's abstract
        // one, so subclasses never deal with the cache directly.
        referenceCache = new PsiReferenceCache(this) {
            @Override
            protected Collection<? extends PsiReference> doGetReferences() {
                return PsiReferenceCacheHolderExpression.this.doGetReferences();
            }
        };
    }

    @Override
    public boolean canResolve() {
        // An element counts as resolvable only if it has at least one reference. An empty array
        // gives false.
        return !ArrayUtil.isEmpty(getReferences());
    }

    @Override
    @NotNull
    public TextRange getReferenceTextRange() {
        // Defaults to the element's whole range in the file, so the reference covers all of its
        // text.
        return getTextRange();
    }

    @Override
    public final PsiReference getReference() {
        return referenceCache.getReference();
    }

    @Override
    @NotNull
    public final PsiReference[] getReferences() {
        return referenceCache.getReferences();
    }

    /**
     * Subclasses build their references here. The result goes to the cache rather than straight to
     * callers.
     */
    protected abstract Collection<? extends PsiReference> doGetReferences();

}
