/*
 * PSI element for the annotation section of a constructor declaration, exposing each supported
 * annotation kind as a typed list of its direct children. Apex visitors are routed to
 * visitConstructorAnnotations and any other visitor gets the default ASTWrapperPsiElement
 * handling. Each getter scans the children again on every call and keeps no state, so results
 * always reflect the current tree.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexConstructorAnnotations;
import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexFutureAnnotation;
import com.raldevo.intellij.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexConstructorAnnotationsImpl extends ASTWrapperPsiElement implements ApexConstructorAnnotations {

    public ApexConstructorAnnotationsImpl(ASTNode node) {
        super(node);
    }

    /**
     * Apex-specific half of the double dispatch; the generic accept below forwards here once it
     * has confirmed the visitor type.
     */
    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitConstructorAnnotations(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The type check lets language visitors reach visitConstructorAnnotations while platform
        // visitors still walk this node through super.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * getChildrenOfTypeAsList looks only at immediate children, so annotations nested deeper are
     * not returned; with no match it gives an empty list rather than null.
     */
    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        //noinspection ConstantConditions
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    }

    /**
     * Same direct-child scan as above, keeping the children in tree order; duplicates of one
     * annotation appear as separate entries.
     */
    @NotNull
    public List<ApexFutureAnnotation> getFutureAnnotationList() {
        //noinspection ConstantConditions
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFutureAnnotation.class);
    }

    @NotNull
    public List<ApexIsTestAnnotation> getIsTestAnnotationList() {
        //noinspection ConstantConditions
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotation.class);
    }

    @NotNull
    public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
        //noinspection ConstantConditions
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
    }

    @NotNull
    public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
        //noinspection ConstantConditions
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
    }

    @NotNull
    public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
        //noinspection ConstantConditions
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
    }

}
