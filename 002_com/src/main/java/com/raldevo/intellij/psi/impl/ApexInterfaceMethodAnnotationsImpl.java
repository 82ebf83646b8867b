/*
 * PSI wrapper for the annotation block of an interface method; it exposes the deprecation and
 * warning-suppression annotations it directly contains, and it routes visitors through a typed
 * callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexInterfaceMethodAnnotations;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceMethodAnnotationsImpl extends ASTWrapperPsiElement implements ApexInterfaceMethodAnnotations {

  public ApexInterfaceMethodAnnotationsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@org.jetbrains.annotations.NotNull ApexVisitor visitor) {
    visitor.visitInterfaceMethodAnnotations(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // This is double dispatch. An ApexVisitor gets the typed visitInterfaceMethodAnnotations
    // callback, and any other visitor takes the generic platform path.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    // Only direct children are matched. When none are present, the result is an empty list, not
    // null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
  }

  @Override
  @NotNull
  public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
  }

}
