/*
 * PSI node for an OFFSET clause inside a SOSL RETURNING entry, holding one SOQL OFFSET clause as a
 * direct child; visitors reach it through accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.psi.ApexSoslReturningOffsetClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningOffsetClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningOffsetClause {

    public ApexSoslReturningOffsetClauseImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoslReturningOffsetClause(this);
    }

    /**
     * Apex visitors are sent to visitSoslReturningOffsetClause, and any other visitor is handled
     * by the superclass.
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
    public ApexSoqlOffsetClause getSoqlOffsetClause() {
        // The SOQL OFFSET child is mandatory here, so notNullChild reports a node that lacks it
        // instead of failing silently.
        ApexSoqlOffsetClause ApexSoqlOffsetClause = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlOffsetClause.class));
        return ApexSoqlOffsetClause;
    }
}
