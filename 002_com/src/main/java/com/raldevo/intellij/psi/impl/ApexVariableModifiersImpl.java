/*
 * PSI wrapper for the modifiers node of a variable declaration, routing visits to the Apex
 * visitor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexVariableModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexVariableModifiersImpl extends ASTWrapperPsiElement implements ApexVariableModifiers {

    public ApexVariableModifiersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitVariableModifiers(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not ApexVisitor fall back to the generic PSI handling of the base
        // class.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

}
