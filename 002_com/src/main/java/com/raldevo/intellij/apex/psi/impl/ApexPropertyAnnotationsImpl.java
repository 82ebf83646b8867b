/*
 * Represents the annotation list placed before a property declaration. Each getter gathers the
 * direct children of one annotation kind (AuraEnabled, Deprecated, NamespaceAccessible,
 * SuppressWarnings, TestVisible) as a list. Nothing is cached, so each call scans the children
 * again.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexPropertyAnnotations;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyAnnotationsImpl extends ASTWrapperPsiElement implements ApexPropertyAnnotations {

  public ApexPropertyAnnotationsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPropertyAnnotations(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: Apex visitors reach visitPropertyAnnotations, and other visitors get the
    // default PSI behaviour.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList() {
    // Only direct children are matched, in source order; a list with no such annotation comes back
    // empty rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotation.class);
  }

  @Override
  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    // If the same annotation kind appears twice, both entries are kept in the list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
  }

  @Override
  @NotNull
  public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
    // Nested elements inside an annotation are never picked up, because PsiTreeUtil only scans
    // this element's immediate children.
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
