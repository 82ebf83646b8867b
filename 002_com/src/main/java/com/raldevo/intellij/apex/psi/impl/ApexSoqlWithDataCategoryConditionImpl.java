/*
 * Wraps one parsed WITH DATA CATEGORY condition node so code can read its parts. The parts are a
 * required sObject field name, an optional single category value or value group, and whichever of
 * the ABOVE, BELOW, ABOVE_OR_BELOW or AT keyword tokens the node holds. Every getter looks only at
 * direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryCondition;
import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryValues;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithDataCategoryConditionImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryCondition {

    public ApexSoqlWithDataCategoryConditionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlWithDataCategoryCondition(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Double dispatch: an ApexVisitor gets the condition-specific callback, and any other
        // visitor falls back to the platform's default handling, so generic tree walkers still
        // reach this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSobjectFieldName getSobjectFieldName() {
        // Returns the first direct child of the field-name type, not a deeper descendant; it goes
        // through notNullChild because the interface promises a non-null result.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class));
    }

    @Override
    @Nullable
    public ApexSoqlWithDataCategoryValue getSoqlWithDataCategoryValue() {
        // Both this getter and the values getter may return null, so a caller should check which
        // form is present rather than assume either.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlWithDataCategoryValue.class);
    }

    @Override
    @Nullable
    public ApexSoqlWithDataCategoryValues getSoqlWithDataCategoryValues() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlWithDataCategoryValues.class);
    }

    @Override
    @Nullable
    public PsiElement getAbove() {
        // Each keyword getter returns the first direct child token of its element type, or null;
        // callers tell the operator by which getter is non-null.
        return findChildByType(ApexTypes.ABOVE);
    }

    @Override
    @Nullable
    public PsiElement getAboveOrBelow() {
        return findChildByType(ApexTypes.ABOVE_OR_BELOW);
    }

    @Override
    @Nullable
    public PsiElement getBelow() {
        return findChildByType(ApexTypes.BELOW);
    }

    @Override
    @Nullable
    public PsiElement getSoqlAt() {
        return findChildByType(ApexTypes.SOQL_AT);
    }

}
