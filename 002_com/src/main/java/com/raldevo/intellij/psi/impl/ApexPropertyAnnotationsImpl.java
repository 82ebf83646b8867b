/*
 * PSI wrapper for the annotations attached to a property, grouping its direct child annotations
 * into one list per supported kind. It also routes Apex visitors to visitPropertyAnnotations.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexPropertyAnnotations;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyAnnotationsImpl extends ASTWrapperPsiElement implements ApexPropertyAnnotations {

  public ApexPropertyAnnotationsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPropertyAnnotations(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitPropertyAnnotations; other visitors fall back to generic dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotation> getAuraEnabledAnnotationList() {
    // Each list getter scans only direct children of the matching type, in source order. Repeated
    // annotations of one kind all appear, and a kind that is absent gives an empty list rather
    // than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotation.class);
  }

  @Override
  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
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
