/*
 * Represents an Apex type reference in the PSI tree, dispatches to Apex visitors, and exposes each
 * optional kind of child part through its own lookup.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeImpl extends ApexTypeMixin implements ApexType {

    public ApexTypeImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitType(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor psiElementVisitor) {
        // Apex visitors are routed to visitType, while any other visitor falls back to the generic
        // handling in the superclass.
        if (psiElementVisitor instanceof ApexVisitor) {
            accept((ApexVisitor) psiElementVisitor);
        } else {
            super.accept(psiElementVisitor);
        }
    }

    @Nullable
    @Override
    public ApexArrayBounds getArrayBounds() {
        // Each getter returns the first direct child of the requested PSI class, or null when the
        // type has no such child; it does not search deeper in the tree.
        return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
    }

    @Nullable
    @Override
    public ApexCollectionType getCollectionType() {
        return PsiTreeUtil.getChildOfType(this, ApexCollectionType.class);
    }

    @Nullable
    @Override
    public ApexDeclaredType getDeclaredType() {
        return PsiTreeUtil.getChildOfType(this, ApexDeclaredType.class);
    }

    @Nullable
    @Override
    public ApexPrimitiveType getPrimitiveType() {
        return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
    }
}
