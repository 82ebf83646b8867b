/*
 * Plus-expression node of the Apex PSI tree. It wraps one AST node, sends Apex visitors to
 * visitPlusExpression and returns the expressions directly beneath it.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexPlusExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexPlusExpressionImpl
        extends ApexExpressionImpl
        implements ApexPlusExpression {
    public ApexPlusExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPlusExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Generic visitors fall through to the superclass, so standard tree walks still reach this
        // node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexExpression> getExpressionList() {
        // The list holds direct expression children only, left operand first; an incomplete a +
        // gives a single entry.
        List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return list;
    }
}
