/*
 * Pre-increment node of the Apex PSI tree. It wraps an AST node, routes visitors to
 * visitPreIncrementExpression and exposes its operand.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexPreIncrementExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPreIncrementExpressionImpl
        extends ApexExpressionImpl
        implements ApexPreIncrementExpression {
    public ApexPreIncrementExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPreIncrementExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // The typed visitor path is taken only for Apex visitors; everything else goes to the
        // superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexExpression getExpression() {
        // The result is the first direct expression child, which is x in ++x, or null when the
        // parser produced no operand, so callers must check it.
        return (ApexExpression) PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }
}
