/*
 * Remote-action method-name PSI element whose references come from a per-element cache, plus a
 * static helper that finds the class a method name belongs to. The helper climbs to the enclosing
 * remote action global variable and resolves its class name reference. It accepts the result only
 * when that reference yields a single class declaration. The cache then searches that class for
 * the named methods.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedMarkupRemoteActionMethodNameMixin extends ASTWrapperPsiElement implements
                                                                                              EmbeddedMarkupRemoteActionMethodName,
                                                                                              PsiReferenceCache.PsiReferenceCacheHolder {

    public EmbeddedMarkupRemoteActionMethodNameMixin(@NotNull ASTNode remoteActionMethodName) {
        super(remoteActionMethodName);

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
     * Set during construction after the superclass constructor, before any getter call. This
     * element serves as both the reference source and the cache holder.
     */
    private final PsiReferenceCache referenceCache = new EmbeddedMarkupRemoteActionMethodNameReferenceCache(this, this);

    /**
     * Returns the class declaration that the enclosing remote action global
     * variable's class name uniquely resolves to, or null if there is none.
     */
    @Nullable
    public static ApexClassDeclaration getClassDeclaration(@Nullable PsiElement relativeTo) {
        // Stays null unless every lookup step below succeeds.
        ApexClassDeclaration ret = null;

        EmbeddedMarkupClassName className;
        PsiReference classNameRef;
        ApexDeclarationReference classNameDeclRef;
        Collection<? extends ApexDeclaration> classNameDecls;
        EmbeddedMarkupRemoteActionGlobalVariable remoteActionGlobalVariable;

        // Each condition in the chain assigns the value used by the next, and the first failure
        // short-circuits. The result stays null if there is no enclosing global variable, no class
        // name, a reference of another kind, or an empty declaration collection.
        if (((remoteActionGlobalVariable = ApexPsiUtil.getParentOfType(relativeTo, EmbeddedMarkupRemoteActionGlobalVariable.class)) != null) &&
            ((className = remoteActionGlobalVariable.getClassName()) != null) &&
            ((classNameRef = className.getReference()) instanceof ApexDeclarationReference) && (!ContainerUtil.isEmpty(classNameDecls = (classNameDeclRef =
                                                                                                                                        ((ApexDeclarationReference) classNameRef)).getDeclarations()))) {
            // Only an unambiguous match counts. Two declarations for the name, or a single one
            // that is not a class, also give null.
            if ((classNameDecls.size() == 1) && (classNameDecls.iterator().next() instanceof ApexClassDeclaration)) {
                ret = (ApexClassDeclaration) classNameDecls.iterator().next();
            }
        }

        return ret;
    }
}
