/*
 * Statement node for a try statement, giving access to the try keyword, the try block, its catch
 * clauses and the optional finally clause, with the usual Apex visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexTryBlock;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTryStatementImpl extends ApexStatementImpl implements ApexTryStatement {

    public ApexTryStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTryStatement(this);
    }

    /**
     * Apex visitors get visitTryStatement, and others fall back to the statement superclass's
     * handling.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexCatchClause> getCatchClauseList() {
        // Catch clauses come back in source order and include direct children only. The list is
        // empty for a try that has only a finally clause.
        List<ApexCatchClause> catchClauseList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexCatchClause.class);
        return catchClauseList;
    }

    @Override
    @Nullable
    public ApexTryBlock getTryBlock() {
        // Nullable because incomplete source may lack the block after the try keyword.
        return (ApexTryBlock) PsiTreeUtil.getChildOfType(this, ApexTryBlock.class);
    }

    @Override
    @Nullable
    public ApexTryFinallyClause getTryFinallyClause() {
        // Null when the statement has no finally clause, which is common when catch clauses alone
        // are used.
        return (ApexTryFinallyClause) PsiTreeUtil.getChildOfType(this, ApexTryFinallyClause.class);
    }

    @NotNull
    @Override
    public PsiElement getTry() {
        // The TRY keyword token is always expected, so notNullChild is used to satisfy the
        // @NotNull return.
        PsiElement tryElement = notNullChild(findChildByType(ApexTypes.TRY));
        return tryElement;
    }
}
