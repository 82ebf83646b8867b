/*
 * Post-decrement node of the Apex PSI tree. It wraps an AST node, dispatches visitors to
 * visitPostDecrementExpression and exposes the single operand it applies to.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexPostDecrementExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexPostDecrementExpressionImpl
        extends ApexExpressionImpl
        implements ApexPostDecrementExpression {
    public ApexPostDecrementExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPostDecrementExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors receive the typed callback, and others receive the inherited generic one.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public ApexExpression getExpression() {
        // The first direct expression child is taken, which is x in x--, and passed through
        // notNullChild to match the @NotNull declaration; the prefix forms instead return the
        // lookup as nullable.
        ApexExpression apexExpression = notNullChild((ApexExpression) PsiTreeUtil.getChildOfType(this, ApexExpression.class));
        return apexExpression;
    }
}
