/*
 * PSI element that groups the annotations written on a constructor declaration. Each getter
 * collects the direct children of one annotation kind into a list in source order. The list is
 * empty when that kind is absent, and nested elements are never searched. Apex visitors are routed
 * to visitConstructorAnnotations, and any other visitor gets the generic ASTWrapperPsiElement
 * handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexConstructorAnnotations;
import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexFutureAnnotation;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.apex.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexConstructorAnnotationsImpl extends ASTWrapperPsiElement implements ApexConstructorAnnotations {
    public ApexConstructorAnnotationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Apex-specific entry point; the PsiElementVisitor overload below calls it only for
     * ApexVisitor instances.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorAnnotations(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        // Every occurrence of a repeated annotation kind is returned, so callers see duplicates,
        // and a new list is built from the current children on each call.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexFutureAnnotation> getFutureAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFutureAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotation> getIsTestAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
    }
}
