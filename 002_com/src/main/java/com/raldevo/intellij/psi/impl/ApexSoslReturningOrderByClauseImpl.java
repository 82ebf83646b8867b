/*
 * PSI node for an ORDER BY clause inside a SOSL RETURNING entry, reusing a single SOQL ORDER BY
 * clause as its direct child; visitors reach it through accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.psi.ApexSoslReturningOrderByClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningOrderByClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningOrderByClause {

    public ApexSoslReturningOrderByClauseImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoslReturningOrderByClause(this);
    }

    /**
     * Apex visitors go to visitSoslReturningOrderByClause, and other visitors get the superclass
     * element handling.
     */
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public ApexSoqlOrderByClause getSoqlOrderByClause() {
        // Only a direct child is searched, and notNullChild reports the tree when the required
        // SOQL ORDER BY clause is missing.
        ApexSoqlOrderByClause ApexSoqlOrderByClause = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlOrderByClause.class));
        return ApexSoqlOrderByClause;
    }
}
