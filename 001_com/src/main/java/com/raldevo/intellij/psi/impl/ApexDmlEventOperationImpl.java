/*
 * PSI element for the operation keyword of a DML event; accept routes ApexVisitor instances to
 * visitDmlEventOperation and leaves other visitors to the ASTWrapperPsiElement handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDmlEventOperation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDmlEventOperationImpl extends ASTWrapperPsiElement implements ApexDmlEventOperation {
    public ApexDmlEventOperationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
        if (psiElementVisitor instanceof ApexVisitor) ((ApexVisitor)psiElementVisitor).visitDmlEventOperation(this);
        else super.accept(psiElementVisitor);
    }

    /**
     * Each getter looks up a direct child token of its keyword type and returns null when that
     * keyword is absent, so callers find the operation written by checking which getter is
     * non-null.
     */
    @Nullable
    public PsiElement getDelete() { return findChildByType(ApexTypes.DELETE); }
    @Nullable
    public PsiElement getInsert() { return findChildByType(ApexTypes.INSERT); }
    @Nullable
    public PsiElement getUndelete() { return findChildByType(ApexTypes.UNDELETE); }
    @Nullable
    public PsiElement getUpdate() { return findChildByType(ApexTypes.UPDATE); }
    @Nullable
    public PsiElement getUpsert() { return findChildByType(ApexTypes.UPSERT); }
}
