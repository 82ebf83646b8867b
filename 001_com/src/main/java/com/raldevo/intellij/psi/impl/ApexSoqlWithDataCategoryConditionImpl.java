/*
 * PSI node for one WITH DATA CATEGORY condition. It holds a field name, a filter keyword (AT,
 * ABOVE, BELOW or ABOVE_OR_BELOW), and either a single value or a group of values. Each getter
 * reads the node's direct children. Only the field name is declared non-null; the keyword and
 * value getters return null for forms the condition does not use, so callers check which one is
 * set.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryCondition;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValues;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithDataCategoryConditionImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryCondition {

    public ApexSoqlWithDataCategoryConditionImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // ApexVisitor instances receive the condition-specific callback, and other visitors go to
        // the base class handling.
        if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlWithDataCategoryCondition(this);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSobjectFieldName getSobjectFieldName() {
        // This getter is declared non-null, so it relies on the parser always placing a field name
        // in the condition. A node without one fails here instead of returning null.
        return findNotNullChildByClass(ApexSobjectFieldName.class);
    }

    @Override
    @Nullable
    public ApexSoqlWithDataCategoryValue getSoqlWithDataCategoryValue() {
        // The single-value and grouped forms are separate child classes, so this getter and the
        // next one are looked up independently and either may be null.
        return findChildByClass(ApexSoqlWithDataCategoryValue.class);
    }

    @Override
    @Nullable
    public ApexSoqlWithDataCategoryValues getSoqlWithDataCategoryValues() {
        return findChildByClass(ApexSoqlWithDataCategoryValues.class);
    }

    @Override
    @Nullable
    public PsiElement getAbove() {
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
