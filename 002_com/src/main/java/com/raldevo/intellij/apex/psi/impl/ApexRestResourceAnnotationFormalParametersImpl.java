/*
 * PSI node for the parameter list of a REST resource annotation. It sends Apex visitors to
 * visitRestResourceAnnotationFormalParameters and exposes the URL mapping parameter nodes that sit
 * directly beneath it.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexRestResourceAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexRestResourceAnnotationUrlMappingParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexRestResourceAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexRestResourceAnnotationFormalParameters {

    public ApexRestResourceAnnotationFormalParametersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRestResourceAnnotationFormalParameters(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only Apex visitors reach the specific callback; every other visitor goes to the
        // inherited accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexRestResourceAnnotationUrlMappingParam> getRestResourceAnnotationUrlMappingParamList() {
        // The parameters come back in source order as direct children only. An annotation with no
        // mapping parameters yields an empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexRestResourceAnnotationUrlMappingParam.class);
    }

}
