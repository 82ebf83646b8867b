/*
 * PSI element for a single scope parameter of the annotation, pairing a required scope keyword
 * token with an optional string literal value.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationScopeParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexAuraEnabledAnnotationScopeParamImpl extends ASTWrapperPsiElement implements ApexAuraEnabledAnnotationScopeParam {

  public ApexAuraEnabledAnnotationScopeParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAuraEnabledAnnotationScopeParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getScope() {
    // A missing keyword token becomes an error from notNullChild rather than a null result.
    return notNullChild(findChildByType(ApexTypes.SCOPE));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Yields the first string literal token among the direct children, or null when no value has
    // been written.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
