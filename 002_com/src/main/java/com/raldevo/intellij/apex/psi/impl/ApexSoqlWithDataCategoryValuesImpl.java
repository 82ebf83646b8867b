/*
 * Wraps a group of category values and returns its direct value children in source order, so
 * callers can iterate the categories of one condition.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryValues;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlWithDataCategoryValuesImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryValues {

    public ApexSoqlWithDataCategoryValuesImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlWithDataCategoryValues(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routes ApexVisitor instances to the group-specific callback and leaves other visitors to
        // the inherited default handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithDataCategoryValue> getSoqlWithDataCategoryValueList() {
        // Only direct children are collected; a group with no value children gives an empty list
        // rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithDataCategoryValue.class);
    }

}
