/*
 * PSI node for the parameter list of an isTest annotation. It gathers its direct children into
 * three separate lists, one per parameter kind (isParallel, onInstall, seeAllData), and routes
 * Apex visitors to visitIsTestAnnotationFormalParameters.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexIsTestAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexIsTestAnnotationIsParallelParam;
import com.raldevo.intellij.psi.ApexIsTestAnnotationOnInstallParam;
import com.raldevo.intellij.psi.ApexIsTestAnnotationSeeAllDataParam;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexIsTestAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexIsTestAnnotationFormalParameters {

    public ApexIsTestAnnotationFormalParametersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitIsTestAnnotationFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only an ApexVisitor receives the specific callback; other visitors use the inherited
        // accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotationIsParallelParam> getIsTestAnnotationIsParallelParamList() {
        // Lists keep source order and are empty, never null, when no such child exists; a
        // parameter written twice appears twice, since nothing removes duplicates.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotationIsParallelParam.class);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotationOnInstallParam> getIsTestAnnotationOnInstallParamList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotationOnInstallParam.class);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotationSeeAllDataParam> getIsTestAnnotationSeeAllDataParamList() {
        // Only direct children are collected, so a parameter nested deeper in the tree is not
        // returned.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotationSeeAllDataParam.class);
    }

}
