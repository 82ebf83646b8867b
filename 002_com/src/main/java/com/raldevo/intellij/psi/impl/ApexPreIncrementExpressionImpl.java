/*
 * Prefix increment PSI node wrapping its AST node. It dispatches to visitors and exposes its
 * operand, which may be absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexPreIncrementExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPreIncrementExpressionImpl extends ApexExpressionImpl implements ApexPreIncrementExpression {

    public ApexPreIncrementExpressionImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitPreIncrementExpression(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get visitPreIncrementExpression, and other visitors use the superclass's
        // generic accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexExpression getExpression() {
        // Returns the first direct ApexExpression child, or null when none was parsed. Unlike the
        // postfix forms this getter is @Nullable, so callers must check.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }
}
