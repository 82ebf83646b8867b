/*
 * PSI element for a run of array bounds, built over a parser AST node. accept sends Apex visitors
 * to visitArrayBounds and passes others to ASTWrapperPsiElement, while getArrayBoundList returns
 * the individual bound elements.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBound;
import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArrayBoundsImpl extends ASTWrapperPsiElement implements ApexArrayBounds {
    public ApexArrayBoundsImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArrayBounds(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
        
    }

    @Override
    @NotNull
    public List<ApexArrayBound> getArrayBoundList() {
        // Only direct ApexArrayBound children are collected, in source order, so two bounds give a
        // two-element list and none gives an empty one.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayBound.class);
    }
}
