/*
 * Wraps a parenthesized SOQL set operand as a PSI element that may hold a nested query, a series
 * of values, or neither. It gives visitors and callers typed access to those children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlParenthesizedSetValueImpl extends ASTWrapperPsiElement implements ApexSoqlParenthesizedSetValue {

    public ApexSoqlParenthesizedSetValueImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlParenthesizedSetValue(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlQuery getSoqlQuery() {
        // Returns the first direct ApexSoqlQuery child, or null when no such child exists.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlQuery.class);
    }

    @Override
    @NotNull
    public List<ApexSoqlValue> getSoqlValueList() {
        // Collects the direct ApexSoqlValue children in source order. The list is empty rather
        // than null when there are none, so callers can iterate without a check.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlValue.class);
    }

}
