/*
 * Represents a reference expression node made of nested expressions and an optional selector
 * chain. Both getters look only at direct children of this node, and accept routes Apex visitors
 * to visitRefExpression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRefExpressionImpl extends ApexExpressionImpl implements ApexRefExpression {

    public ApexRefExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRefExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not ApexVisitor instances are handed to the inherited expression
        // accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Collects every direct child that is an expression, in source order. It returns an empty
        // list rather than null when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }

    @Override
    @Nullable
    public ApexSelectors getSelectors() {
        // Returns the first direct selectors child, or null when the reference has no trailing
        // selectors.
        return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
    }

}
