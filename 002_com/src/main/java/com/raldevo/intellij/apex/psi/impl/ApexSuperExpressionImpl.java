/*
 * PSI node for an expression built on the super keyword. It may carry an expression, a reference
 * expression and selectors, each optional and each found as a direct child. The super keyword
 * token itself is treated as required. accept dispatches to visitSuperExpression for Apex visitors
 * and otherwise uses the inherited path.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSuperExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuperExpressionImpl extends ApexExpressionImpl implements ApexSuperExpression {
    public ApexSuperExpressionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSuperExpression(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    public @Nullable
    ApexExpression getExpression() {
        // The first direct ApexExpression child, or null. Nested expressions deeper in the tree
        // are not searched.
        return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    }

    @Override
    public @Nullable
    ApexRefExpression getRefExpression() {
        // Looked up separately from getExpression, so a caller wanting the referenced member
        // should use this getter.
        return PsiTreeUtil.getChildOfType(this, ApexRefExpression.class);
    }

    @Override
    public @Nullable
    ApexSelectors getSelectors() {
        return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
    }

    @Override
    public
    @NotNull
    PsiElement getSuper() {
        // The SUPER token is expected in every well-formed node. notNullChild flags the case where
        // findChildByType finds no such token instead of passing null along quietly.
        PsiElement found = notNullChild(findChildByType(ApexTypes.SUPER));
        return found;
    }
}
