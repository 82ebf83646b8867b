/*
 * Represents the ReadOnly annotation as a plain syntax-backed element. It offers visitor dispatch
 * and access to its keyword token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexReadOnlyAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexReadOnlyAnnotationImpl extends ASTWrapperPsiElement implements ApexReadOnlyAnnotation {

    public ApexReadOnlyAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitReadOnlyAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only Apex visitors have visitReadOnlyAnnotation, and all other visitors get the default
        // element behavior.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getReadonly() {
        // The READONLY token is required, and notNullChild rejects a missing one rather than
        // returning null.
        return notNullChild(findChildByType(ApexTypes.READONLY));
    }

}
