/*
 * Wraps the AST node that holds the annotations on an Apex field declaration and exposes each
 * supported annotation kind as a list of its direct children. Visitors reach it through the two
 * accept methods: an ApexVisitor gets the specific visitFieldAnnotations callback, and any other
 * visitor falls back to the generic element handling. Each getter filters only immediate children
 * by interface, so nested elements are never returned, and a kind that is absent yields an empty
 * list rather than null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexFieldAnnotations;
import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotation;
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

public class ApexFieldAnnotationsImpl extends ASTWrapperPsiElement implements ApexFieldAnnotations {

    public ApexFieldAnnotationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Typed entry point for Apex visitors; the generic accept below routes here when the visitor
     * is an ApexVisitor.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFieldAnnotations(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets platform visitors that know nothing of Apex still walk this
        // element through the base class.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList() {
        // If the same annotation kind appears several times, each one is a separate entry in child
        // order; nothing here rejects duplicates.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    }

    @Override
    @NotNull
    public List<ApexInvocableVariableAnnotation> getInvocableVariableAnnotationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableVariableAnnotation.class);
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
