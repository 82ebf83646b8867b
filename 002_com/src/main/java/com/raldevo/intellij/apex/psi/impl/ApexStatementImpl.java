/*
 * Generic PSI wrapper for an Apex statement node with no typed child getters. Its only behaviour
 * is visitor dispatch, sending ApexVisitor instances to visitStatement and any other visitor to
 * the inherited ASTWrapperPsiElement accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexStatementImpl extends ASTWrapperPsiElement implements ApexStatement {

    public void accept(final @NotNull ApexVisitor visitor) {
        visitor.visitStatement(this);
    }

    @Override
    public void accept(final @NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public ApexStatementImpl(final ASTNode node) {
        super(node);
    }

}
