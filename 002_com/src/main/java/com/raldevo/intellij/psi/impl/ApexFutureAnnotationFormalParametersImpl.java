/*
 * Represents the parameter group of a future annotation in the Apex PSI tree. Its only accessor
 * lists the callout-parameter children, and accept routes Apex visitors to
 * visitFutureAnnotationFormalParameters.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFutureAnnotationCalloutParam;
import com.raldevo.intellij.psi.ApexFutureAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFutureAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexFutureAnnotationFormalParameters {
    public ApexFutureAnnotationFormalParametersImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFutureAnnotationFormalParameters(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Dispatches to the Apex-specific visit method when possible, and otherwise falls back to
        // the generic platform accept.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexFutureAnnotationCalloutParam> getFutureAnnotationCalloutParamList() {
        // Returns direct children only, in source order, and an empty list rather than null when
        // none exist. A repeated callout parameter appears as a separate entry each time.
        List<ApexFutureAnnotationCalloutParam> calloutParamList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFutureAnnotationCalloutParam.class);

        return calloutParamList;
    }
}
