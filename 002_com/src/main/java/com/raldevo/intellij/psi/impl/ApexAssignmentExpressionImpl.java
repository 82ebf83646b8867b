/*
 * Represents an assignment expression in the parse tree and sends visitors to the Apex callback.
 * It requires an assignment operator child and returns its operand expressions. The inherited
 * binary-expression logic splits those operands into left and right sides.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexAssignmentOperator;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexAssignmentExpressionImpl extends ApexBinaryExpressionMixin implements ApexAssignmentExpression {

    public ApexAssignmentExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitAssignmentExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexAssignmentOperator getAssignmentOperator() {
        // notNullChild enforces the declared non-null result, so an assignment node with no
        // operator child raises an error instead of returning null.
        ApexAssignmentOperator operator = notNullChild(PsiTreeUtil.getChildOfType(this, ApexAssignmentOperator.class));
        return operator;
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Operands come back in source order, so the first is the left side and the second the
        // value; ApexBinaryExpressionMixin relies on that order.
        List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return list;
    }

}
