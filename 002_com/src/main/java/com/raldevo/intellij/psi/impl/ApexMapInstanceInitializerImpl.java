/*
 * Wraps one parsed AST node as a PSI element, passes visitors to the matching callback, and
 * exposes the one child element that holds the entry initializers, which may be absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMapInstanceInitializerImpl extends ASTWrapperPsiElement implements ApexMapInstanceInitializer {

    public ApexMapInstanceInitializerImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitMapInstanceInitializer(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get their dedicated callback; any other visitor falls back to the generic
        // handling of the base class.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexMapEntryInitializers getMapEntryInitializers() {
        // Searches direct children only and returns the first match, or null when there is none.
        return PsiTreeUtil.getChildOfType(this, ApexMapEntryInitializers.class);
    }

}
