/*
 * Represents the group of annotations placed on a method as a PSI element backed by one AST node.
 * Each getter scans the direct children of this node and returns those of a single annotation
 * type. Visitors are routed through the two accept overloads. No state is kept, so each call reads
 * the current tree again.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexFutureAnnotation;
import com.raldevo.intellij.psi.ApexHttpDeleteAnnotation;
import com.raldevo.intellij.psi.ApexHttpGetAnnotation;
import com.raldevo.intellij.psi.ApexHttpPatchAnnotation;
import com.raldevo.intellij.psi.ApexHttpPostAnnotation;
import com.raldevo.intellij.psi.ApexHttpPutAnnotation;
import com.raldevo.intellij.psi.ApexInvocableMethodAnnotation;
import com.raldevo.intellij.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.psi.ApexMethodAnnotations;
import com.raldevo.intellij.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.psi.ApexReadOnlyAnnotation;
import com.raldevo.intellij.psi.ApexRemoteActionAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTestSetupAnnotation;
import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields, so every result reflects the tree at the moment of the call.
 */
public class ApexMethodAnnotationsImpl extends ASTWrapperPsiElement implements ApexMethodAnnotations {

    public ApexMethodAnnotationsImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitMethodAnnotations(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get the method-annotations callback; other visitors take the base class
        // path.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList() {
        // getChildrenOfTypeAsList returns an empty list rather than null when no child matches,
        // which keeps the NotNull contract; matches come in source order.
        final List<ApexAuraEnabledAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
        // Repeated annotations of the same kind are all returned, one list entry each, rather than
        // being merged.
        final List<ApexDeprecatedAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexFutureAnnotation> getFutureAnnotationList() {
        // Only direct children are matched, so an annotation nested deeper inside another child
        // element is not found here.
        final List<ApexFutureAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFutureAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexHttpDeleteAnnotation> getHttpDeleteAnnotationList() {
        // All these getters follow the same pattern, so adding a new annotation kind means adding
        // one more getter that passes its interface class.
        final List<ApexHttpDeleteAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpDeleteAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexHttpGetAnnotation> getHttpGetAnnotationList() {
        final List<ApexHttpGetAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpGetAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexHttpPatchAnnotation> getHttpPatchAnnotationList() {
        // A method with no annotations yields an empty list from every getter here.
        final List<ApexHttpPatchAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpPatchAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexHttpPostAnnotation> getHttpPostAnnotationList() {
        final List<ApexHttpPostAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpPostAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexHttpPutAnnotation> getHttpPutAnnotationList() {
        final List<ApexHttpPutAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexHttpPutAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexInvocableMethodAnnotation> getInvocableMethodAnnotationList() {
        // The class argument decides the filter: a child is included when it is an instance of the
        // given interface.
        final List<ApexInvocableMethodAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexIsTestAnnotation> getIsTestAnnotationList() {
        final List<ApexIsTestAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
        // Each getter runs its own scan, so a caller checking several annotation kinds walks the
        // children once per getter.
        final List<ApexNamespaceAccessibleAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexReadOnlyAnnotation> getReadOnlyAnnotationList() {
        final List<ApexReadOnlyAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexReadOnlyAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexRemoteActionAnnotation> getRemoteActionAnnotationList() {
        final List<ApexRemoteActionAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexRemoteActionAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
        // The local variable is returned unchanged; it only names the result of the scan.
        final List<ApexSuppressWarningsAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexTestSetupAnnotation> getTestSetupAnnotationList() {
        final List<ApexTestSetupAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestSetupAnnotation.class);
        return v;
    }

    @Override
    @NotNull
    public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
        // The list order follows the children, so the first element is the earliest such
        // annotation in the source.
        final List<ApexTestVisibleAnnotation> v = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
        return v;
    }

}
