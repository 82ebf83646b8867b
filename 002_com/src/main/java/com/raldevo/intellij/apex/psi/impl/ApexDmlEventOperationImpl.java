/*
 * Wraps a parsed DML event operation node as a PSI element. It sends Apex visitors to their own
 * callback. Each of the five operation keywords is exposed as an optional child token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDmlEventOperation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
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

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDmlEventOperation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors fall back to the generic ASTWrapperPsiElement
        // handling, so platform visitors can still walk this node.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Each keyword getter returns the first direct child of that token type, or null. A node
     * holding only an insert keyword gives null here and a token from getInsert.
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
}
