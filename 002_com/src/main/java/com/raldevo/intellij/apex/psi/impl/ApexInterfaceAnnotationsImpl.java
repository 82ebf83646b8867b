/*
 * Wraps the annotations node of an Apex interface declaration as a PSI element and exposes each
 * supported annotation kind as its own list. Visitors reach it through double dispatch: an
 * ApexVisitor gets the dedicated visitInterfaceAnnotations callback, while any other
 * PsiElementVisitor falls back to the generic element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexInterfaceAnnotations;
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

public class ApexInterfaceAnnotationsImpl extends ASTWrapperPsiElement implements ApexInterfaceAnnotations {

    public ApexInterfaceAnnotationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitInterfaceAnnotations(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        // Only direct children are returned, in source order. With no matching annotation the list
        // is empty rather than null, and repeated annotations of one kind each appear in it.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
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
