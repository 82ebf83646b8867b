/*
 * Represents a parsed DML statement as a statement PSI element. It exposes the statement's
 * expression operands and whichever DML keyword is present, including merge, which the event
 * operation node lacks. It also exposes the optional as-system or as-user access-mode token. Apex
 * visitors get their own callback; any other visitor goes through the ApexStatementImpl handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDmlStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDmlStatementImpl extends ApexStatementImpl implements ApexDmlStatement {

    public ApexDmlStatementImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDmlStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only Apex visitors reach visitDmlStatement; others are handed to the superclass accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Collects only direct children that are ApexExpression instances, in source order. When the
     * statement has no such child, the list is empty rather than null.
     */
    @NotNull
    @Override
    public List<ApexExpression> getExpressionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    }

    /**
     * Each keyword getter searches direct children for its token type and yields null when that
     * keyword is absent.
     */
    @Nullable
    @Override
    public PsiElement getDelete() {
        return findChildByType(ApexTypes.DELETE);
    }

    @Nullable
    @Override
    public PsiElement getInsert() {
        return findChildByType(ApexTypes.INSERT);
    }

    @Nullable
    @Override
    public PsiElement getMerge() {
        return findChildByType(ApexTypes.MERGE);
    }

    @Nullable
    @Override
    public PsiElement getUndelete() {
        return findChildByType(ApexTypes.UNDELETE);
    }

    @Nullable
    @Override
    public PsiElement getUpdate() {
        return findChildByType(ApexTypes.UPDATE);
    }

    @Nullable
    @Override
    public PsiElement getUpsert() {
        return findChildByType(ApexTypes.UPSERT);
    }

    /**
     * The access-mode getters follow the same rule, so a statement with neither modifier returns
     * null from both.
     */
    @Nullable
    @Override
    public PsiElement getAsSystem() {
        return findChildByType(ApexTypes.AS_SYSTEM);
    }

    @Nullable
    @Override
    public PsiElement getAsUser() {
        return findChildByType(ApexTypes.AS_USER);
    }
}
