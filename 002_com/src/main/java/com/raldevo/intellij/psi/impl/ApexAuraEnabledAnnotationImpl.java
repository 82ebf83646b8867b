/*
 * Wraps an AuraEnabled annotation node, sends visitors to the Apex callback, and exposes the
 * keyword token that the node must contain.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexAuraEnabledAnnotationImpl extends ASTWrapperPsiElement implements ApexAuraEnabledAnnotation {

    public ApexAuraEnabledAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitAuraEnabledAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors other than ApexVisitor get the base class's generic handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getAuraenabled() {
        // Searches the node's children for the AURAENABLED token type. If it is absent,
        // notNullChild raises an error rather than returning null, which keeps the NotNull
        // contract.
        PsiElement psiElement = notNullChild(findChildByType(ApexTypes.AURAENABLED));
        return psiElement;
    }

}
