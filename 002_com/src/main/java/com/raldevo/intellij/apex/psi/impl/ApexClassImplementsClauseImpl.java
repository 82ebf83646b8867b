/*
 * Represents a class's implements clause, pairing the IMPLEMENTS token with the list of
 * implemented interfaces that may follow it, and sends ApexVisitor instances to
 * visitClassImplementsClause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassImplementsClause;
import com.raldevo.intellij.apex.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassImplementsClauseImpl extends ASTWrapperPsiElement implements ApexClassImplementsClause {

    public ApexClassImplementsClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitClassImplementsClause(this);
    }

    /**
     * Non-Apex visitors fall back to the inherited accept, so generic tree walks still reach this
     * clause.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    /**
     * Nullable: a clause with no interface-list child returns null here, and callers must check
     * before reading it.
     */
    @Nullable
    @Override
    public ApexImplementedInterfaces getImplementedInterfaces() {
        return PsiTreeUtil.getChildOfType(this, ApexImplementedInterfaces.class);
    }

    /**
     * The IMPLEMENTS token is treated as always present and passes through notNullChild.
     */
    @NotNull
    @Override
    public PsiElement getImplements() {
        return notNullChild(findChildByType(ApexTypes.IMPLEMENTS));
    }

}
