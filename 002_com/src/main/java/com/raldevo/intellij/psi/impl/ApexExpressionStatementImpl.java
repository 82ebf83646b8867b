/*
 * PSI element for an Apex statement that consists of a single expression. Visitors are dispatched
 * as in the other Apex elements, with ApexVisitor reaching visitExpressionStatement. The wrapped
 * expression is found as the first ApexExpression child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexExpressionStatementImpl extends ApexStatementImpl implements ApexExpressionStatement {
    public ApexExpressionStatementImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitExpressionStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public ApexExpression getExpression() {
        // The first direct child of type ApexExpression is taken, and notNullChild enforces the
        // @NotNull contract on the getter.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexExpression.class));
    }
}
