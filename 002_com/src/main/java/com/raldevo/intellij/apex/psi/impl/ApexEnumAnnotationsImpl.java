/*
 * PSI wrapper for the annotations attached to an enum declaration, built only from AST nodes, with
 * no stub form. It offers one list getter for each annotation kind it supports, and each getter
 * filters the direct children by class. The same node can therefore be queried independently for
 * deprecated, namespace-accessible, suppress-warnings and test-visible annotations.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexEnumAnnotations;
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

public class ApexEnumAnnotationsImpl extends ASTWrapperPsiElement implements ApexEnumAnnotations {

    public ApexEnumAnnotationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnumAnnotations(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the enum-annotations callback; other visitors fall back to the generic
        // element handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        // Only direct children are scanned. The list is empty rather than null when that kind is
        // absent, and repeated annotations of one kind all appear in source order.
        List<ApexDeprecatedAnnotation> result =  PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
        return result;
    }

    @NotNull
    public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
        List<ApexNamespaceAccessibleAnnotation> result =  PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
        return result;
    }

    @NotNull
    public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
        List<ApexSuppressWarningsAnnotation> result =  PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
        return result;
    }

    @NotNull
    public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
        List<ApexTestVisibleAnnotation> result =  PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
        return result;
    }
}
