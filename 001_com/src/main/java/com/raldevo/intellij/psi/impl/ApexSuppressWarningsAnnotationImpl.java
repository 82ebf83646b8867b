/*
 * PSI element for a SuppressWarnings annotation, made of a required keyword token and an optional
 * parameter-list element. Apex visitors are sent to visitSuppressWarningsAnnotation, and other
 * visitors get the generic handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuppressWarningsAnnotationImpl extends ASTWrapperPsiElement implements ApexSuppressWarningsAnnotation {

    public ApexSuppressWarningsAnnotationImpl(@NotNull final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSuppressWarningsAnnotation(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // The instanceof check keeps this element usable by platform visitors that know nothing of
        // Apex types.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSuppressWarningsAnnotationFormalParameters getSuppressWarningsAnnotationFormalParameters() {
        // Looks only at direct children and returns null when the annotation has no parameter-list
        // child.
        return PsiTreeUtil.getChildOfType(this, ApexSuppressWarningsAnnotationFormalParameters.class);
    }

    @Override
    @NotNull
    public PsiElement getSuppresswarnings() {
        // notNullChild turns a missing keyword into an error rather than a null result, so callers
        // can use the token directly.
        return notNullChild(findChildByType(ApexTypes.SUPPRESSWARNINGS));
    }

}
