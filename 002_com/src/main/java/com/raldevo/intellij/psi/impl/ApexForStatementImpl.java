/*
 * PSI element for a for statement. It exposes the control part, the body statement and the for
 * keyword token, and inherits further behaviour from its mixin base; an ApexVisitor is routed to
 * visitForStatement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexForControl;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexForStatementImpl extends ApexForStatementMixin implements ApexForStatement {

    public ApexForStatementImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitForStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexForControl getForControl() {
        // Nullable, so an incomplete statement can still exist as an element; callers must handle
        // a missing control part or body.
        return PsiTreeUtil.getChildOfType(this, ApexForControl.class);
    }

    @Override
    @Nullable
    public ApexStatement getStatement() {
        return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
    }

    @Override
    @NotNull
    public PsiElement getFor() {
        // The keyword is found by token type rather than by PSI class, and notNullChild makes its
        // absence an error.
        return notNullChild(findChildByType(ApexTypes.FOR));
    }

}
