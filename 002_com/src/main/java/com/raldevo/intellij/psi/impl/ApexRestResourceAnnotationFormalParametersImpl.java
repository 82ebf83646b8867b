/*
 * Represents the argument list of a RestResource annotation. Visitors reach it through accept, and
 * its getter collects the URL-mapping parameters that are direct children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexRestResourceAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexRestResourceAnnotationUrlMappingParam;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexRestResourceAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexRestResourceAnnotationFormalParameters {

    public ApexRestResourceAnnotationFormalParametersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitRestResourceAnnotationFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only an ApexVisitor has visitRestResourceAnnotationFormalParameters, and the rest use
        // the superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexRestResourceAnnotationUrlMappingParam> getRestResourceAnnotationUrlMappingParamList() {
        // Returns all direct URL-mapping parameter children in source order. An empty list, never
        // null, means an empty argument list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexRestResourceAnnotationUrlMappingParam.class);
    }

}
