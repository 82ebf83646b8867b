/*
 * PSI wrapper for the while part of a do-while loop, giving access to its while keyword token and
 * its condition child, and routing visits to the Apex visitor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDoWhileCondition;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.ApexWhileClause;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWhileClauseImpl extends ASTWrapperPsiElement implements ApexWhileClause {

    public ApexWhileClauseImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitWhileClause(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A non-Apex visitor falls back to the generic PSI handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexDoWhileCondition getDoWhileCondition() {
        // Returns the first direct ApexDoWhileCondition child, or null when the node has none.
        return PsiTreeUtil.getChildOfType(this, ApexDoWhileCondition.class);
    }

    @Override
    @NotNull
    public PsiElement getWhile() {
        // Finds the WHILE keyword among the direct children; notNullChild enforces the non-null
        // contract of this getter.
        return notNullChild(findChildByType(ApexTypes.WHILE));
    }

}
