/*
 * PSI node for a unary expression that wraps one AST node. Apex visitors are dispatched to
 * visitUnaryCompExpression, and getExpression returns the single operand found among its children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexUnaryCompExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnaryCompExpressionImpl extends ApexExpressionImpl implements ApexUnaryCompExpression {
    public ApexUnaryCompExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitUnaryCompExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check picks the Apex-specific visit method; any other visitor falls back
        // to the inherited accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Returns the first direct ApexExpression child, or null when the node has none, for
        // example when no operand was parsed.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }
}
