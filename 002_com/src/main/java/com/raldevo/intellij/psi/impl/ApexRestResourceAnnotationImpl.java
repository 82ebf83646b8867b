/*
 * Represents a RestResource annotation node with its keyword token and optional argument list.
 * Apex visitors reach it through accept, and its getters read direct children only. The keyword
 * must be present, while the arguments may be missing, as in an annotation written without
 * parentheses.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexRestResourceAnnotation;
import com.raldevo.intellij.psi.ApexRestResourceAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRestResourceAnnotationImpl extends ASTWrapperPsiElement implements ApexRestResourceAnnotation {

    public ApexRestResourceAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRestResourceAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors receive the generic element visit from the superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexRestResourceAnnotationFormalParameters getRestResourceAnnotationFormalParameters() {
        // Returns the first direct argument-list child, or null when the annotation has no
        // parameter list.
        return PsiTreeUtil.getChildOfType(this, ApexRestResourceAnnotationFormalParameters.class);
    }

    @Override
    @NotNull
    public PsiElement getRestresource() {
        // The RESTRESOURCE token is required, and notNullChild rejects a missing one rather than
        // returning null.
        return notNullChild(findChildByType(ApexTypes.RESTRESOURCE));
    }

}
