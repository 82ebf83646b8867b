/*
 * Not-equals node of the Apex PSI tree. It builds on the binary-expression mixin rather than the
 * plain expression base that the neighbouring nodes use, sends visitors to their typed callback
 * and exposes its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNotEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexNotEqualsExpressionImpl
        extends ApexBinaryExpressionMixin
        implements ApexNotEqualsExpression {
    public ApexNotEqualsExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitNotEqualsExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed callback; any other visitor falls back to the inherited
        // generic handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Only direct children that are expressions are returned, in source order, so the list is
        // empty when none were parsed.
        List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return list;
    }
}
