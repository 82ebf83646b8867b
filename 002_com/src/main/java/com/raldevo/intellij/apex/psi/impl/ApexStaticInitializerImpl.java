/*
 * Wraps a static initializer node, built on ApexStaticInitializerMixin rather than
 * ASTWrapperPsiElement, and exposes its code block and STATIC keyword. Visitor dispatch sends
 * ApexVisitor instances to visitStaticInitializer and others to the mixin's accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexStaticInitializer;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStaticInitializerImpl extends ApexStaticInitializerMixin implements ApexStaticInitializer {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitStaticInitializer(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexStaticInitializerImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull ApexCodeBlock getCodeBlock() {
        // PsiTreeUtil picks the first direct child of class ApexCodeBlock. The code block is
        // required, so notNullChild flags it when missing, whereas getStatic may return null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));
    }

    @Override
    public @Nullable PsiElement getStatic() {
        return findChildByType(ApexTypes.STATIC);
    }

}
