/*
 * Represents the RemoteAction annotation as a syntax-backed element. It provides visitor dispatch
 * and access to the required keyword token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexRemoteActionAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexRemoteActionAnnotationImpl extends ASTWrapperPsiElement implements ApexRemoteActionAnnotation {

    public ApexRemoteActionAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRemoteActionAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors go to visitRemoteActionAnnotation, and any other visitor gets the base
        // element handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getRemoteaction() {
        // Fails through notNullChild when the REMOTEACTION token is missing, so callers can rely
        // on a non-null result.
        return notNullChild(findChildByType(ApexTypes.REMOTEACTION));
    }

}
