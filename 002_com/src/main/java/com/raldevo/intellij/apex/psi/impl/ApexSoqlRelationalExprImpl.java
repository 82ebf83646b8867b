/*
 * Represents a SOQL comparison as a PSI element: a required left-hand field expression plus
 * operator-specific rest children such as equals, LIKE, IN, NOT IN, INCLUDES or EXCLUDES. Each
 * getter returns the first direct child of its type, or null when that operator form is absent.
 * Callers therefore identify the operator by probing the getters until one is non-null. Because it
 * extends ApexSoqlExprImpl, it can stand wherever a general SOQL expression element is expected.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlExcludesExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlGreaterThanEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlGreaterThanExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlInExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlIncludesExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlLessThanEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlLessThanExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlLikeExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlNotEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlNotInExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlRelationalExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlRelationalExprImpl extends ApexSoqlExprImpl implements ApexSoqlRelationalExpr {

    public ApexSoqlRelationalExprImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Overrides the inherited ApexVisitor dispatch so that a relational comparison reaches
     * visitSoqlRelationalExpr rather than whatever callback ApexSoqlExprImpl selects.
     */
    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlRelationalExpr(this);
    }

    /**
     * Non-Apex visitors are passed to the accept method of ApexSoqlExprImpl, which keeps any
     * generic handling the parent class defines.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlEqualsExprRest getSoqlEqualsExprRest() {
        // For Amount = 100, with the operator part built as a direct child, this returns the
        // equals rest while the other operator getters return null.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlEqualsExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlExcludesExprRest getSoqlExcludesExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExcludesExprRest.class);
    }

    @Override
    @NotNull
    public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
        // The left-hand side is required. notNullChild fails rather than returning null when it is
        // missing, so callers need no null check.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class));
    }

    @Override
    @Nullable
    public ApexSoqlGreaterThanEqualsExprRest getSoqlGreaterThanEqualsExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlGreaterThanEqualsExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlGreaterThanExprRest getSoqlGreaterThanExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlGreaterThanExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlInExprRest getSoqlInExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlInExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlIncludesExprRest getSoqlIncludesExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlIncludesExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlLessThanEqualsExprRest getSoqlLessThanEqualsExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlLessThanEqualsExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlLessThanExprRest getSoqlLessThanExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlLessThanExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlLikeExprRest getSoqlLikeExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlLikeExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlNotEqualsExprRest getSoqlNotEqualsExprRest() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlNotEqualsExprRest.class);
    }

    @Override
    @Nullable
    public ApexSoqlNotInExprRest getSoqlNotInExprRest() {
        // NOT IN and not-equals are looked up through their own rest types, separate from those
        // used for IN and equals.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlNotInExprRest.class);
    }

}
