/*
 * Scontrol-name PSI element that answers reference queries through a per-element cache, which
 * resolves the name to scontrol files. Both getters delegate to that one cache instance.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupScontrolName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupScontrolNameMixin extends ASTWrapperPsiElement implements EmbeddedMarkupScontrolName,
                                                                                               PsiReferenceCache.PsiReferenceCacheHolder {

    /**
     * The dotted form is appended to a base name to build the indexed file name, for example
     * "Foo.scontrol".
     */
    public static final String SCONTROL_EXTENSION = "scontrol", SCONTROL_DOT_EXTENSION = "." + SCONTROL_EXTENSION;

    public EmbeddedMarkupScontrolNameMixin(@NotNull ASTNode scontrolName) {
        super(scontrolName);

        // no additional work for constructor
    }

    @Override
    public PsiReference getReference() {
        return this.referenceCache.getReference();
    }

    @NotNull
    @Override
    public PsiReference[] getReferences() {
        return this.referenceCache.getReferences();
    }

    /**
     * Built during construction before any getter can run, with this element as both the reference
     * source and the holder.
     */
    private final PsiReferenceCache referenceCache = new EmbeddedMarkupScontrolNameReferenceCache(this, this);
}
