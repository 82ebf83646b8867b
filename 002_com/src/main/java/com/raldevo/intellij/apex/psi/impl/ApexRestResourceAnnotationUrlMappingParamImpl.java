/*
 * Wraps the URL-mapping parameter of a REST resource annotation as a PSI element, exposing its
 * keyword token and its optional string literal by searching direct child nodes by token type.
 * Visitor calls go to the Apex-specific visit method when the visitor is an ApexVisitor.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexRestResourceAnnotationUrlMappingParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexRestResourceAnnotationUrlMappingParamImpl extends ASTWrapperPsiElement implements ApexRestResourceAnnotationUrlMappingParam {
  public ApexRestResourceAnnotationUrlMappingParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitRestResourceAnnotationUrlMappingParam(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches to the Apex overload when possible; any other visitor gets the superclass's
    // generic handling instead.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getUrlmapping() {
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.URLMAPPING));
    return psiElement;
  }
}
