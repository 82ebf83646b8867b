/*
 * PSI element for one array bound, built over a parser AST node; its only behaviour is visitor
 * dispatch, which sends Apex visitors to visitArrayBound and passes any other visitor to
 * ASTWrapperPsiElement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBound;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexArrayBoundImpl extends ASTWrapperPsiElement implements ApexArrayBound {
    public ApexArrayBoundImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitArrayBound(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
        
    }
}
