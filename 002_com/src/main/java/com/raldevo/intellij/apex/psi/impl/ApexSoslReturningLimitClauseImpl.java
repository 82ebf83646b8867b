/*
 * Wraps a limit clause inside a SOSL returning list, and its only content is a SOQL limit clause,
 * so code that handles SOQL limits can handle this one too. Apex visitors reach it through
 * visitSoslReturningLimitClause, and others use the generic dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoslReturningLimitClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningLimitClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningLimitClause {

    public ApexSoslReturningLimitClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoslReturningLimitClause(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSoqlLimitClause getSoqlLimitClause() {
        // The SOQL limit clause must be a direct child. notNullChild throws when it is missing
        // rather than returning null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlLimitClause.class));
    }

}
