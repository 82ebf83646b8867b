/*
 * PSI element for a parenthesized parameter list holding three kinds of parameter children:
 * IsParallel, OnInstall and SeeAllData. Apex visitors are dispatched to a dedicated callback, and
 * every other visitor to the inherited behaviour. Each getter collects the direct children of one
 * PSI class. Repeated parameters of the same kind therefore show up as several list entries
 * instead of being rejected.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationIsParallelParam;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationOnInstallParam;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationSeeAllDataParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexIsTestAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexIsTestAnnotationFormalParameters {

    public ApexIsTestAnnotationFormalParametersImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitIsTestAnnotationFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Generic visitors take the default ASTWrapperPsiElement path.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotationIsParallelParam> getIsTestAnnotationIsParallelParamList() {
        // Returns direct children only, in source order, and an empty list rather than null when
        // there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotationIsParallelParam.class);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotationOnInstallParam> getIsTestAnnotationOnInstallParamList() {
        // Same child collection as above, filtered to OnInstall parameters.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotationOnInstallParam.class);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotationSeeAllDataParam> getIsTestAnnotationSeeAllDataParamList() {
        // Same collection filtered to SeeAllData parameters. Duplicates remain for callers to
        // detect.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotationSeeAllDataParam.class);
    }

}
