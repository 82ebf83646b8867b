/*
 * PSI node for a LIMIT clause inside a SOSL RETURNING entry, which delegates its content to a
 * single SOQL LIMIT clause child; visitors reach it through accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.psi.ApexSoslReturningLimitClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningLimitClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningLimitClause {

    public ApexSoslReturningLimitClauseImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoslReturningLimitClause(this);
    }

    /**
     * Apex visitors get visitSoslReturningLimitClause, while others fall back to the superclass
     * handling.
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
    public ApexSoqlLimitClause getSoqlLimitClause() {
        // The wrapped SOQL LIMIT clause is required, and notNullChild reports the tree if no such
        // direct child exists.
        ApexSoqlLimitClause ApexSoqlLimitClause = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlLimitClause.class));
        return ApexSoqlLimitClause;
    }
}
