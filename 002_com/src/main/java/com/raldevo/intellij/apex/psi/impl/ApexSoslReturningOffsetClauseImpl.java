/*
 * Wraps an offset clause inside a SOSL returning list, and its only content is a SOQL offset
 * clause, so handling for SOQL offsets applies here too. Apex visitors reach it through
 * visitSoslReturningOffsetClause, and other visitors use the generic dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningOffsetClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningOffsetClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningOffsetClause {

    public ApexSoslReturningOffsetClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoslReturningOffsetClause(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSoqlOffsetClause getSoqlOffsetClause() {
        // Only a direct SOQL offset child is found. If there is none, notNullChild throws instead
        // of handing back null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlOffsetClause.class));
    }

}
