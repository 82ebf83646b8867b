/*
 * Wraps the operator token of an assignment as a PSI element with no accessors of its own. Its
 * only behavior is visitor dispatch: ApexVisitor instances go to visitAssignmentOperator and any
 * other visitor goes to the base class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAssignmentOperator;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexAssignmentOperatorImpl extends ASTWrapperPsiElement implements ApexAssignmentOperator {

    public ApexAssignmentOperatorImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitAssignmentOperator(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

}
