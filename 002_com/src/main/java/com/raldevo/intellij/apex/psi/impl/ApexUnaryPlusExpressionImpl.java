/*
 * PSI node for a unary plus expression around one operand expression. An ApexVisitor is dispatched
 * to visitUnaryPlusExpression, any other visitor falls through to the superclass, and
 * getExpression finds the operand among the direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexUnaryPlusExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnaryPlusExpressionImpl extends ApexExpressionImpl implements ApexUnaryPlusExpression {
    public ApexUnaryPlusExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitUnaryPlusExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    @Override
    public ApexExpression getExpression() {
        // Returns the first direct ApexExpression child as the operand, or null when the node
        // holds no expression.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }
}
