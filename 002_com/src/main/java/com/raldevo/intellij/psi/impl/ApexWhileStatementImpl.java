/*
 * PSI element for a while statement that extends the shared statement base and gives typed access
 * to its WHILE keyword, its condition child and its nested statement child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.ApexWhileCondition;
import com.raldevo.intellij.psi.ApexWhileStatement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWhileStatementImpl extends ApexStatementImpl implements ApexWhileStatement {

    public ApexWhileStatementImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitWhileStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // A non-Apex visitor falls back to the handling in ApexStatementImpl.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexStatement getStatement() {
        // Returns the first direct ApexStatement child, or null if there is none; deeper
        // descendants are not searched.
        return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
    }

    @Override
    @Nullable
    public ApexWhileCondition getWhileCondition() {
        // The condition is a separate ApexWhileCondition node, found among the direct children, or
        // null when absent.
        return PsiTreeUtil.getChildOfType(this, ApexWhileCondition.class);
    }

    @Override
    @NotNull
    public PsiElement getWhile() {
        // The WHILE keyword token, looked up by element type among the direct children and passed
        // through notNullChild.
        return notNullChild(findChildByType(ApexTypes.WHILE));
    }

}
