/*
 * Wraps a parsed array index selector node as a PSI element. It sends visitors to the
 * Apex-specific callback when they support it, and finds the index expression among the node's
 * direct children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayIndexSelector;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexArrayIndexSelectorImpl extends ASTWrapperPsiElement implements ApexArrayIndexSelector {

    public ApexArrayIndexSelectorImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArrayIndexSelector(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only ApexVisitor instances get the typed callback; any other visitor falls back to the
        // base class's generic element handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Returns the first direct child that is an expression, or null when there is none.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

}
