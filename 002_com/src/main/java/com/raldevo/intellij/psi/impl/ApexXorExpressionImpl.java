/*
 * Expression node for an xor operation, built on the shared expression base, which lists its
 * operand expressions and routes visits to the Apex visitor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.ApexXorExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexXorExpressionImpl extends ApexExpressionImpl implements ApexXorExpression {

    public ApexXorExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitXorExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A non-Apex visitor falls back to the handling in ApexExpressionImpl.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Lists only direct ApexExpression children, in document order; the list is empty rather
        // than null when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }

}
