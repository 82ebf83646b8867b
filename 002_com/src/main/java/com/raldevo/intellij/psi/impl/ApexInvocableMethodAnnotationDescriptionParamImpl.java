/*
 * PSI wrapper for the description parameter of an invocable-method annotation. It gives access to
 * the DESCRIPTION token and an optional string literal, with typed visitor dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexInvocableMethodAnnotationDescriptionParam;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationDescriptionParamImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationDescriptionParam {

  public ApexInvocableMethodAnnotationDescriptionParamImpl(ASTNode node) {
    super(node);
  }

  public void accept(@org.jetbrains.annotations.NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationDescriptionParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public PsiElement getDescription() {
    // The DESCRIPTION token must be present; notNullChild throws rather than returning null if the
    // parser omitted it.
    return notNullChild(findChildByType(ApexTypes.DESCRIPTION));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Returns null when no STRING_LITERAL token is a direct child, so callers must check before
    // reading its text.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
