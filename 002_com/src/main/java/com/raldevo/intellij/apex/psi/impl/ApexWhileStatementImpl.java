/*
 * PSI element for a while statement, built on the shared statement implementation. It sends
 * visitors to the while-specific callback and gives typed access to its keyword, condition and
 * body. Each lookup searches only the node's immediate children by type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.ApexWhileCondition;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexWhileStatementImpl extends ApexStatementImpl implements ApexWhileStatement {

    public ApexWhileStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitWhileStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Same dispatch rule as the other elements: Apex visitors get visitWhileStatement, and all
        // others take the inherited path.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexStatement getStatement() {
        // Takes the first direct ApexStatement child, so statements nested deeper inside a block
        // body are not returned. Null means no body was parsed.
        return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
    }

    @Override
    @Nullable
    public ApexWhileCondition getWhileCondition() {
        return PsiTreeUtil.getChildOfType(this, ApexWhileCondition.class);
    }

    @Override
    @NotNull
    public PsiElement getWhile() {
        // The keyword is required: notNullChild treats a missing WHILE child as an error instead
        // of returning null, which keeps the @NotNull contract.
        return notNullChild(findChildByType(ApexTypes.WHILE));
    }

}
