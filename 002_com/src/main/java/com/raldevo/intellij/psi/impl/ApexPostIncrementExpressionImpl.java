/*
 * Postfix increment PSI node wrapping its AST node. It dispatches to visitors and exposes its
 * single operand.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexPostIncrementExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexPostIncrementExpressionImpl extends ApexExpressionImpl implements ApexPostIncrementExpression {

    public ApexPostIncrementExpressionImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitPostIncrementExpression(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get visitPostIncrementExpression, and other visitors use the superclass's
        // generic accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public ApexExpression getExpression() {
        // The operand is the first direct ApexExpression child. notNullChild reports a missing
        // child instead of letting null pass silently from this @NotNull getter.
        ApexExpression _result = notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
        return _result;
    }
}
