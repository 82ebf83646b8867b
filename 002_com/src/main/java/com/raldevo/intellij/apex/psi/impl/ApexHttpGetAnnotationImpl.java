/*
 * Represents an HttpGet annotation in the Apex PSI tree. It offers its keyword token and sends
 * Apex visitors to visitHttpGetAnnotation.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexHttpGetAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexHttpGetAnnotationImpl extends ASTWrapperPsiElement implements ApexHttpGetAnnotation {
    public ApexHttpGetAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitHttpGetAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors are passed to the superclass so generic tree walks still visit this
        // node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);

    }

    @NotNull
    public PsiElement getHttpget() {
        // The not-null contract relies on the grammar always emitting an HTTPGET token inside this
        // node.
        PsiElement psiElement = notNullChild(findChildByType(ApexTypes.HTTPGET));
        return psiElement;
    }
}
