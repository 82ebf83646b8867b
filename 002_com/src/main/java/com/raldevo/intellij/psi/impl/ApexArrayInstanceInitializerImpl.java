/*
 * Wraps the part of an array creation that gives its bounds or initial values, and sends visitors
 * to the Apex callback. It exposes three optional children: plain bounds, sized bounds and an
 * initializer. Each getter looks only at direct children and returns the first match, so callers
 * must handle any of them being null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.psi.ApexSizedArrayBounds;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexArrayInstanceInitializerImpl extends ASTWrapperPsiElement implements ApexArrayInstanceInitializer {

    public ApexArrayInstanceInitializerImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArrayInstanceInitializer(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Falls back to generic handling for visitors that are not ApexVisitor instances.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexArrayBounds getArrayBounds() {
        // Null when this node has no direct bounds child.
        return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
    }

    @Override
    @Nullable
    public ApexArrayInitializer getArrayInitializer() {
        // Null when no initializer child exists, which callers must check before reading values.
        return PsiTreeUtil.getChildOfType(this, ApexArrayInitializer.class);
    }

    @Override
    @Nullable
    public ApexSizedArrayBounds getSizedArrayBounds() {
        return PsiTreeUtil.getChildOfType(this, ApexSizedArrayBounds.class);
    }

}
