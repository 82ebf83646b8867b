/*
 * Binary plus PSI node wrapping the AST node it is built from. Its operands are read from the tree
 * on each call, not stored.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexPlusExpression;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexPlusExpressionImpl extends ApexExpressionImpl implements ApexPlusExpression {

    public ApexPlusExpressionImpl(final ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitPlusExpression(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get the typed visitPlusExpression callback, and any other visitor falls
        // back to the superclass's generic accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Direct ApexExpression children in source order, so the left operand comes first. The
        // list is empty, not null, when no operand was parsed.
        List<ApexExpression> _result = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
        return _result;
    }
}
