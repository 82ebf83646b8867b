/*
 * Represents a greater-than-or-equal comparison in the Apex PSI tree. It takes shared
 * binary-expression behaviour from ApexBinaryExpressionMixin and adds visitor dispatch and access
 * to its operands.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexGreaterThanEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexGreaterThanEqualsExpressionImpl extends ApexBinaryExpressionMixin implements ApexGreaterThanEqualsExpression {
    public ApexGreaterThanEqualsExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitGreaterThanEqualsExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routes Apex visitors to visitGreaterThanEqualsExpression, and other visitors get the
        // inherited handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Collects direct ApexExpression children in source order, so for a >= b index 0 is a and
        // index 1 is b. The list is empty, not null, when no operand parsed.
        List<ApexExpression> expressionList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);

        return expressionList;
    }
}
