/*
 * Wraps an order-by clause inside a SOSL returning list, and its only content is a SOQL order-by
 * clause, so the SOQL ordering structure is shared. Apex visitors reach it through
 * visitSoslReturningOrderByClause, and others fall back to the generic dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningOrderByClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningOrderByClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningOrderByClause {

    public ApexSoslReturningOrderByClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoslReturningOrderByClause(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSoqlOrderByClause getSoqlOrderByClause() {
        // The SOQL order-by clause must be a direct child. When it is missing, notNullChild throws
        // instead of returning null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlOrderByClause.class));
    }

}
