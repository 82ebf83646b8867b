/*
 * PSI node for the category parameter of an invocable method annotation. It exposes the required
 * category keyword token and the optional string literal value as direct children, and sends Apex
 * visitors to their own visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationCategoryParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationCategoryParamImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationCategoryParam {

  public ApexInvocableMethodAnnotationCategoryParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationCategoryParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the specific visit callback; any other visitor falls back to the generic
    // element handling of the base class.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getCategory() {
    return notNullChild(findChildByType(ApexTypes.CATEGORY));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Returns the first direct child of the string literal type, or null when the parsed tree has
    // no literal after the keyword.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
