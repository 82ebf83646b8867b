/*
 * Represents a division expression whose operands are exposed as child expressions. Apex visitors
 * get their own callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDivideExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexDivideExpressionImpl extends ApexExpressionImpl implements ApexDivideExpression {

    public ApexDivideExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDivideExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall through to the ApexExpressionImpl accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * Returns direct expression children in source order, so for a / b the dividend comes first.
     * Nested expressions deeper down are not included.
     */
    @NotNull
    @Override
    public List<ApexExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }
}
