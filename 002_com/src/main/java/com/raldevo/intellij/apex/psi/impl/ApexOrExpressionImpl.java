/*
 * Or-expression node of the Apex PSI tree. It wraps an AST node, dispatches visitors to
 * visitOrExpression and exposes its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexOrExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexOrExpressionImpl
        extends ApexExpressionImpl
        implements ApexOrExpression {
    public ApexOrExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitOrExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors take the inherited path, so the node stays visible to generic tree
        // traversals.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Only immediate expression children are returned, so for a || b || c the count depends on
        // how the parser nested the operators.
        List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return list;
    }
}
