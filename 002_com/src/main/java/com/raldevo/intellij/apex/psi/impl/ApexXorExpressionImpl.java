/*
 * PSI element for an exclusive-or expression node, which sends visitors to the xor callback and
 * lists its operand expressions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.ApexXorExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexXorExpressionImpl extends ApexExpressionImpl implements ApexXorExpression {

    public ApexXorExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitXorExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get visitXorExpression, and any other visitor is handled by the inherited
        // dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Collects every direct ApexExpression child in source order, so for a ^ b it gives two
        // entries. It returns an empty list, never null, when no operands are present.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }

}
