/*
 * PSI wrapper for an Apex property's modifier list that routes visitors to the Apex-specific
 * callback when it can.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexPropertyModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyModifiersImpl extends ASTWrapperPsiElement implements ApexPropertyModifiers {
    public ApexPropertyModifiersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitPropertyModifiers(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors receive visitPropertyModifiers, and any other visitor falls back to the
        // generic ASTWrapperPsiElement handling.
        if (visitor instanceof ApexVisitor) {
            this.accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }
}
