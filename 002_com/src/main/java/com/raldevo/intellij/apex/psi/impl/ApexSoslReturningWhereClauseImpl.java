/*
 * PSI node for the WHERE part of a SOSL RETURNING clause, wrapping its AST node and exposing the
 * WHERE keyword token and the SOQL condition expression under it. Visitors reach it through double
 * dispatch in accept, and both getters look only at direct children of this node.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoslReturningWhereClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslReturningWhereClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningWhereClause {

    public ApexSoslReturningWhereClauseImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoslReturningWhereClause(this);
    }

    /**
     * Apex visitors are routed to visitSoslReturningWhereClause, while any other visitor gets the
     * generic element handling of the superclass.
     */
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    @Override
    public ApexSoqlExpr getSoqlExpr() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
    }

    @NotNull
    @Override
    public PsiElement getWhere() {
        PsiElement WHERE = notNullChild(findChildByType(ApexTypes.WHERE));
        return WHERE;
    }
}
