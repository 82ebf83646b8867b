/*
 * PSI node for a sub-expression, holding an optional inner expression and optional selectors.
 * accept dispatches to visitSubExpression for Apex visitors and to the inherited path otherwise.
 * Both getters look only at direct children and return null when the part is absent.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSubExpressionImpl extends ApexExpressionImpl implements ApexSubExpression {
    public ApexSubExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSubExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    public @Nullable
    ApexExpression getExpression() {
        // getChildOfType returns the first matching direct child, so only the first of several
        // expression children is reported.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

    @Override
    public @Nullable
    ApexSelectors getSelectors() {
        // Selectors are looked up independently of the expression, so either may be present
        // without the other.
        return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
    }
}
