/*
 * Wraps a type-argument list node and exposes its ApexType children, which ApexTypeMixin resolves
 * one by one into type arguments. A visitor that implements ApexVisitor receives the dedicated
 * callback, and any other visitor takes the generic element path.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTypeParametersImpl extends ASTWrapperPsiElement implements ApexTypeParameters {
    public ApexTypeParametersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTypeParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexType> getTypeList() {
        // Only direct children are collected, in source order, so arguments nested inside an
        // argument stay within their own type element; an empty list is returned when there are
        // none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexType.class);
    }
}
