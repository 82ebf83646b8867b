/*
 * Wraps a parsed SOQL fiscal-year node and exposes its direct children: an optional left-hand-side
 * expression and the FISCAL_YEAR keyword token. Visiting follows the same double dispatch as the
 * other SOQL nodes, so Apex visitors land on visitSoqlFiscalYear.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlFiscalYear;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFiscalYearImpl extends ASTWrapperPsiElement implements ApexSoqlFiscalYear {

    public ApexSoqlFiscalYearImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlFiscalYear(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A plain PsiElementVisitor has no fiscal-year callback, so it gets the base element
        // handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @Nullable ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
        // Null when no such expression is a direct child, and deeper descendants are not searched.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
    }

    public @NotNull PsiElement getFiscalYear() {
        // notNullChild reports an error when the FOR token is not a direct child.
        PsiElement element = notNullChild(findChildByType(ApexTypes.FISCAL_YEAR));
        return element;
    }

}
