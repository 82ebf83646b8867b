/*
 * PSI node for the description parameter of an invocable method annotation. It holds the
 * description keyword token and an optional string literal as direct children, and sends Apex
 * visitors to their own visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationDescriptionParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationDescriptionParamImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationDescriptionParam {

  public ApexInvocableMethodAnnotationDescriptionParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationDescriptionParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getDescription() {
    // findChildByType returns the first matching direct child, and it is wrapped in notNullChild
    // to match the @NotNull contract of this accessor.
    return notNullChild(findChildByType(ApexTypes.DESCRIPTION));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Returns null when no string literal child exists, so callers that read the description text
    // must check for it.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
