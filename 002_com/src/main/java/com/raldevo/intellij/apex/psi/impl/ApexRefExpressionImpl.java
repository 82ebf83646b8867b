/*
 * PSI node for a reference expression. It sends Apex visitors to visitRefExpression and exposes
 * its nested expressions plus an optional selectors child, each found among its direct children by
 * class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRefExpressionImpl extends ApexExpressionImpl implements ApexRefExpression {

    public ApexRefExpressionImpl(@NotNull ASTNode refExpression) {
        super(refExpression);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRefExpression(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any other visitor is passed to the inherited accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexExpression> getExpressionList() {
        // Only direct children are returned, in source order. The list is empty, never null, when
        // there are no nested expressions.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }

    @Nullable
    public ApexSelectors getSelectors() {
        // This is null when the reference expression has no selectors child.
        return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
    }

}
