/*
 * PSI element for a continue statement, inheriting from the general statement element and exposing
 * its continue keyword token plus Apex visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexContinueStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexContinueStatementImpl extends ApexStatementImpl implements ApexContinueStatement {

    public ApexContinueStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull ApexVisitor visitor) {
        // Overrides the inherited statement callback so visitors can handle continue statements
        // separately.
        visitor.visitContinueStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getContinue() {
        // Finds the direct child token of type CONTINUE; notNullChild is applied because the
        // keyword is required in this statement.
        return notNullChild(findChildByType(ApexTypes.CONTINUE));
    }
}
