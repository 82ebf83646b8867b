/*
 * Provides the PSI node for a sized array bounds construct: it exposes the node's direct
 * sized-bound children in source order and sends Apex visitors to their own typed callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSizedArrayBound;
import com.raldevo.intellij.apex.psi.ApexSizedArrayBounds;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSizedArrayBoundsImpl extends ASTWrapperPsiElement
        implements ApexSizedArrayBounds {

    public ApexSizedArrayBoundsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSizedArrayBounds(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed callback; any other visitor falls back to the inherited
        // handling, so platform-wide tree walks still reach this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSizedArrayBound> getSizedArrayBoundList() {
        // Only direct children are collected, not nested descendants. With no bound children the
        // list is empty rather than null, as @NotNull requires.
        List<ApexSizedArrayBound> list =
                PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSizedArrayBound.class);
        return list;
    }
}
