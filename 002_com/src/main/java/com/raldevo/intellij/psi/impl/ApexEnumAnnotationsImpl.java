/*
 * Wraps the syntax node holding the annotations written on an enum declaration and exposes them
 * grouped by kind. Each getter scans only this element's direct children and keeps those of one
 * annotation interface, so nested elements are never searched. Visitors reach it by double
 * dispatch: an Apex-specific visitor gets visitEnumAnnotations, and any other visitor falls back
 * to the platform's generic handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexEnumAnnotations;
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

public class ApexEnumAnnotationsImpl extends ASTWrapperPsiElement implements ApexEnumAnnotations {

  public ApexEnumAnnotationsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumAnnotations(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the typed callback; every other visitor is handed to the inherited accept,
    // so both kinds of visitor can walk this element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    // Returns the matching children in source order; with no such annotation the list is empty
    // rather than null, so callers can iterate without a null check.
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    List<ApexDeprecatedAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    List<ApexNamespaceAccessibleAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    List<ApexSuppressWarningsAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    List<ApexTestVisibleAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
    return list;
  }

}
