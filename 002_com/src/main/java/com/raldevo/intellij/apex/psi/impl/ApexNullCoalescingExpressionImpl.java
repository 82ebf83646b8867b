/*
 * Null-coalescing node of the Apex PSI tree: a wrapper over one AST node that routes visitors to
 * visitNullCoalescingExpression and lists its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNullCoalescingExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexNullCoalescingExpressionImpl
        extends ApexExpressionImpl
        implements ApexNullCoalescingExpression {
    public ApexNullCoalescingExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitNullCoalescingExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets generic platform visitors still walk this node through the
        // superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Only direct children are scanned, so for a ?? b the list holds a and then b, while
        // expressions nested deeper stay inside their own child nodes.
        List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return list;
    }
}
