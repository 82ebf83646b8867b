/*
 * PSI element for an annotation made of a required marker token and an optional parameter list; it
 * exposes both and dispatches Apex visitors to their annotation callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotation;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexAuraEnabledAnnotationImpl extends ASTWrapperPsiElement implements ApexAuraEnabledAnnotation {

  public ApexAuraEnabledAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAuraEnabledAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexAuraEnabledAnnotationFormalParameters getAuraEnabledAnnotationFormalParameters() {
    // Returns the first direct child that is a parameter list, or null when the annotation is
    // written without one.
    return PsiTreeUtil.getChildOfType(this, ApexAuraEnabledAnnotationFormalParameters.class);
  }

  @Override
  @NotNull
  public PsiElement getAuraenabled() {
    // notNullChild raises an error if the marker token is absent, so callers can rely on the
    // @NotNull contract.
    return notNullChild(findChildByType(ApexTypes.AURAENABLED));
  }

}
