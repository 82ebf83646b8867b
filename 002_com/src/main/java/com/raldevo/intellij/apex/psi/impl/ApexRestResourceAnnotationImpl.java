/*
 * PSI node for the REST resource annotation. It sends Apex visitors to visitRestResourceAnnotation
 * and exposes its RESTRESOURCE keyword token together with an optional formal parameters node,
 * both taken from its direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexRestResourceAnnotation;
import com.raldevo.intellij.apex.psi.ApexRestResourceAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRestResourceAnnotationImpl extends ASTWrapperPsiElement implements ApexRestResourceAnnotation {

    public ApexRestResourceAnnotationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRestResourceAnnotation(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors receive the inherited default handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexRestResourceAnnotationFormalParameters getRestResourceAnnotationFormalParameters() {
        // This is null when the annotation is written without a parameter list. When one is
        // present, its URL mapping parameters are reached through the returned node.
        return PsiTreeUtil.getChildOfType(this, ApexRestResourceAnnotationFormalParameters.class);
    }

    @NotNull
    public PsiElement getRestresource() {
        // The RESTRESOURCE token is looked up by element type among direct children; the NotNull
        // contract relies on the parser always producing it.
        return findNotNullChildByType(ApexTypes.RESTRESOURCE);
    }

}
