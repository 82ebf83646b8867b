/*
 * PSI element for an Apex DML statement, built on the general statement element. accept sends
 * ApexVisitor instances to visitDmlStatement and lets other visitors reach the ApexStatementImpl
 * handling. The getters expose the child expressions, an optional identifier and whichever DML
 * keyword token appears as a direct child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDmlStatement;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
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

    public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
        if (psiElementVisitor instanceof ApexVisitor) ((ApexVisitor)psiElementVisitor).visitDmlStatement(this);
        else super.accept(psiElementVisitor);
    }

    /**
     * Collects every direct ApexExpression child in source order, giving an empty list when there
     * are none.
     */
    @NotNull
    public List<ApexExpression> getExpressionList() { return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class); }
    /**
     * Returns the first direct identifier child, or null if there is none.
     */
    @Nullable
    public ApexIdentifier getIdentifier() { return findChildByClass(ApexIdentifier.class); }
    /**
     * Unlike the event-operation element, a statement can also carry MERGE; each keyword getter
     * returns null when its token is not a direct child.
     */
    @Nullable
    public PsiElement getDelete() { return findChildByType(ApexTypes.DELETE); }
    @Nullable
    public PsiElement getInsert() { return findChildByType(ApexTypes.INSERT); }
    @Nullable
    public PsiElement getMerge() { return findChildByType(ApexTypes.MERGE); }
    @Nullable
    public PsiElement getUndelete() { return findChildByType(ApexTypes.UNDELETE); }
    @Nullable
    public PsiElement getUpdate() { return findChildByType(ApexTypes.UPDATE); }
    @Nullable
    public PsiElement getUpsert() { return findChildByType(ApexTypes.UPSERT); }
}
