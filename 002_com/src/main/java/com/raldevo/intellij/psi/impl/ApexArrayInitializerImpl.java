/*
 * Wraps a parsed array initializer node as a PSI element and sends visitors to the Apex callback.
 * It lists direct child initializers and direct child expressions separately, so nested
 * initializers and plain element expressions are read apart.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArrayInitializerImpl extends ASTWrapperPsiElement implements ApexArrayInitializer {

    public ApexArrayInitializerImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArrayInitializer(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not ApexVisitor instances are handed to the base class instead.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexArrayInitializer> getArrayInitializerList() {
        // Only direct children are collected, so initializers nested deeper are not flattened into
        // this list; the list is empty when there are none.
        List<ApexArrayInitializer> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayInitializer.class);
        return list;
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Holds only direct child expressions in source order, and is empty when the initializer
        // has none.
        List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return list;
    }

}
