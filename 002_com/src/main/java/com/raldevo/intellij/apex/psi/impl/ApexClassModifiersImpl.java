/*
 * Wraps a class-modifier node and declares no accessors of its own, so readers inspect its
 * children or text through inherited PSI methods. Apex visitors are sent to visitClassModifiers.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexClassModifiersImpl extends ASTWrapperPsiElement implements ApexClassModifiers {

    public ApexClassModifiersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitClassModifiers(this);
    }

    /**
     * Non-Apex visitors fall back to the inherited accept, keeping generic tree walks working.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

}
