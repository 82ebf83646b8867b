/*
 * Wraps the AST node that holds an Apex field's modifiers and adds no getters of its own. It only
 * routes visitors, sending Apex visitors to visitFieldModifiers and all others to the base
 * element's handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFieldModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexFieldModifiersImpl extends ASTWrapperPsiElement implements ApexFieldModifiers {

    public ApexFieldModifiersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFieldModifiers(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

}
