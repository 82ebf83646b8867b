/*
 * PSI node for a strict greater-than comparison; it works like the greater-than-or-equals node,
 * except that the language's visitor is routed to visitGreaterThanExpression.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupGreaterThanExpression;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupGreaterThanExpressionImpl extends EmbeddedMarkupExpressionImpl implements EmbeddedMarkupGreaterThanExpression {

    public EmbeddedMarkupGreaterThanExpressionImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
        visitor.visitGreaterThanExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<EmbeddedMarkupExpression> getExpressionList() {
        // Operands come back in source order from direct children only; for x > 1 the list holds
        // the nodes for x and 1, and a missing operand just shortens the list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupExpression.class);
    }

}
