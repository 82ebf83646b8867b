/*
 * PSI node for a strict-equals binary expression. The two accept overloads implement double
 * dispatch: an Apex visitor gets visitStrictEqualsExpression, and any other visitor takes the
 * generic path. getExpressionList returns the operand expressions found among the direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexStrictEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexStrictEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexStrictEqualsExpression {
    public ApexStrictEqualsExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitStrictEqualsExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not ApexVisitor fall back to the inherited generic visit.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    public
    @NotNull
    List<ApexExpression> getExpressionList() {
        // Only direct children are returned, in source order. The list may hold fewer than two
        // items when operands are missing, and is empty rather than null.
        List<ApexExpression> found = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return found;
    }
}
