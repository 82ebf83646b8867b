/*
 * PSI node for a binary Urshift expression that wraps one AST node. Apex visitors are dispatched
 * to visitUrshiftExpression, and getExpressionList returns the operand expressions found directly
 * beneath the node.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexUrshiftExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexUrshiftExpressionImpl extends ApexExpressionImpl implements ApexUrshiftExpression {
    public ApexUrshiftExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitUrshiftExpression(this);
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
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Direct children come back in source order, so with two operands index 0 is the left one
        // and index 1 the right one. A missing operand makes the list shorter instead of leaving a
        // null entry.
        List<ApexExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return childrenOfTypeAsList;
    }
}
