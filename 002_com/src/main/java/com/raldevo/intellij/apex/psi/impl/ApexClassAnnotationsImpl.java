/*
 * Represents the block of annotations attached to an Apex class declaration. Each accessor
 * collects the direct children of one annotation kind, in source order. Callers can test for an
 * annotation by checking whether its list is empty instead of handling null. Apex visitors are
 * sent to their class-annotations callback, and any other visitor goes to the generic handler.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassAnnotations;
import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotation;
import com.raldevo.intellij.apex.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexRestResourceAnnotation;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassAnnotationsImpl extends ASTWrapperPsiElement implements ApexClassAnnotations {
    public ApexClassAnnotationsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitClassAnnotations(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check lets generic IntelliJ visitors walk this element while Apex
        // visitors reach the typed callback.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor); else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        // Collects every direct Deprecated annotation child; a repeated annotation appears once
        // per occurrence, and an empty list means there is none.
        List<ApexDeprecatedAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexDeprecatedAnnotation.class);
        return returnValue;
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotation> getIsTestAnnotationList() {
        // Only direct children count, so an IsTest annotation nested deeper in the tree is not
        // returned.
        List<ApexIsTestAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexIsTestAnnotation.class);
        return returnValue;
    }

    @Override
    @NotNull
    public List<ApexJsonAccessAnnotation> getJsonAccessAnnotationList() {
        // The same direct-child lookup as the other accessors, here for JSON access annotations.
        List<ApexJsonAccessAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexJsonAccessAnnotation.class);
        return returnValue;
    }

    @Override
    @NotNull
    public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
        // Returns an empty list, not null, when the class has no NamespaceAccessible annotation.
        List<ApexNamespaceAccessibleAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexNamespaceAccessibleAnnotation.class);
        return returnValue;
    }

    @Override
    @NotNull
    public List<ApexRestResourceAnnotation> getRestResourceAnnotationList() {
        // A class with two RestResource annotations yields both, in the order they appear in the
        // source.
        List<ApexRestResourceAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexRestResourceAnnotation.class);
        return returnValue;
    }

    @Override
    @NotNull
    public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
        // The same lookup, here for suppress-warnings annotations, and the result is never null.
        List<ApexSuppressWarningsAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexSuppressWarningsAnnotation.class);
        return returnValue;
    }

    @Override
    @NotNull
    public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
        // Returns an empty list when the class has no TestVisible annotation among its direct
        // children.
        List<ApexTestVisibleAnnotation> returnValue = PsiTreeUtil.getChildrenOfTypeAsList(this,ApexTestVisibleAnnotation.class);
        return returnValue;
    }
}
