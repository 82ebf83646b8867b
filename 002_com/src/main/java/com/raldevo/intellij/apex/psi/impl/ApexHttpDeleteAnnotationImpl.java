/*
 * Represents an HttpDelete annotation in the Apex PSI tree. It exposes only the keyword token and
 * dispatches Apex visitors to visitHttpDeleteAnnotation.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexHttpDeleteAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexHttpDeleteAnnotationImpl extends ASTWrapperPsiElement implements ApexHttpDeleteAnnotation {
    public ApexHttpDeleteAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitHttpDeleteAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check keeps non-Apex visitors working through the inherited generic
        // accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);

    }

    @NotNull
    public PsiElement getHttpdelete() {
        // Marked not-null, so every node of this type is expected to contain an HTTPDELETE token
        // child.
        PsiElement psiElement = notNullChild(findChildByType(ApexTypes.HTTPDELETE));
        return psiElement;
    }
}
