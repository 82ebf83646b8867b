/*
 * PSI node for the remote-action annotation. It sends Apex visitors to visitRemoteActionAnnotation
 * and exposes the REMOTEACTION keyword token that the annotation contains.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexRemoteActionAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexRemoteActionAnnotationImpl extends ASTWrapperPsiElement implements ApexRemoteActionAnnotation {

    public ApexRemoteActionAnnotationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRemoteActionAnnotation(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Generic visitors take the inherited path instead of the Apex-specific callback.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public PsiElement getRemoteaction() {
        // The REMOTEACTION token is searched among direct child nodes; the NotNull contract relies
        // on the parsed annotation always containing it.
        return findNotNullChildByType(ApexTypes.REMOTEACTION);
    }

}
