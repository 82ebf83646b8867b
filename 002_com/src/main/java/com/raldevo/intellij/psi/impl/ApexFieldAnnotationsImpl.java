/*
 * Wraps the annotation list of a field declaration and exposes, for each annotation kind it
 * supports, the direct children of that kind. Visitors reach it by double dispatch: an ApexVisitor
 * goes to visitFieldAnnotations, and any other visitor gets the base element's handling. Each
 * getter scans the direct children again on every call, so results follow the current tree and
 * nothing is cached.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexFieldAnnotations;
import com.raldevo.intellij.psi.ApexInvocableVariableAnnotation;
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

public class ApexFieldAnnotationsImpl extends ASTWrapperPsiElement implements ApexFieldAnnotations {

  public ApexFieldAnnotationsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFieldAnnotations(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof test lets generic platform visitors still walk this element, while
    // Apex-specific visitors get the typed callback.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList() {
    // Returns an empty list, not null, when the field has no such annotation; repeated annotations
    // of one kind all appear, in source order.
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
