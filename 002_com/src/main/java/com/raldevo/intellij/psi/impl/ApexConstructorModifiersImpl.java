/*
 * PSI wrapper for a constructor's modifiers node; it adds no accessors and only routes Apex
 * visitors to visitConstructorModifiers, while any other visitor gets the default
 * ASTWrapperPsiElement handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexConstructorModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexConstructorModifiersImpl extends ASTWrapperPsiElement implements ApexConstructorModifiers {
    public ApexConstructorModifiersImpl(ASTNode node) {
        super(node);
    }

    /**
     * Apex-specific half of the double dispatch, reached from the generic accept below.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorModifiers(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }
}
