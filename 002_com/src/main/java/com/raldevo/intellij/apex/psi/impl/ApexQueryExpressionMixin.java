/*
 * Makes a query expression foldable as a single region. It is its own foldable element and offers
 * an empty array of foldable children, so nothing nested inside it is proposed as a separate
 * region.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.common.psi.Foldable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexQueryExpressionMixin extends ApexExpressionImpl implements ApexQueryExpression, Foldable {

    public ApexQueryExpressionMixin(@NotNull ASTNode queryExpression) {
        super(queryExpression);
    }

    @Override
    public PsiElement getFoldableElement() {
        return this;
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        return new PsiElement[0];
    }
}
