/*
 * Permission-name PSI element that answers reference queries through a per-element cache, which
 * resolves the name to custom permission files. Both getters delegate to the same cache instance,
 * so the lookup logic lives in the cache class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupPermissionName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupPermissionNameMixin extends ASTWrapperPsiElement implements EmbeddedMarkupPermissionName,
                                                                                                PsiReferenceCache.PsiReferenceCacheHolder {
    /**
     * The dotted form is appended to a base name to build the file name searched for, for example
     * "Foo.customPermission".
     */
    public static final String CUSTOM_PERMISSION_EXTENSION = "customPermission", CUSTOM_PERMISSION_DOT_EXTENSION = "." +
                                                                                                                   CUSTOM_PERMISSION_EXTENSION;

    public EmbeddedMarkupPermissionNameMixin(@NotNull ASTNode permissionName) {
        super(permissionName);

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
     * Created during construction after the superclass constructor returns, so it is in place
     * before either getter runs. This element serves as both the reference source and the cache
     * holder.
     */
    private final PsiReferenceCache referenceCache = new EmbeddedMarkupPermissionNameReferenceCache(this, this);
}
