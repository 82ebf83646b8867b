/*
 * PSI element for an Apex "and" expression, built over a parser AST node. accept sends Apex
 * visitors to visitAndExpression and hands any other visitor to the superclass, while
 * getExpressionList gives the operands.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAndExpression;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexAndExpressionImpl extends ApexExpressionImpl implements ApexAndExpression {
    public ApexAndExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitAndExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
        
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Returns only the direct ApexExpression children, in source order; operands nested deeper
        // stay inside their own expression elements.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }
}
