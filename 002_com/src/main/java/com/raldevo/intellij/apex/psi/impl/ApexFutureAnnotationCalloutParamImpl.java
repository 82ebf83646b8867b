/*
 * Node for the callout argument of a future annotation, made of a required callout keyword and an
 * optional boolean literal. Visitors that are ApexVisitor go to visitFutureAnnotationCalloutParam,
 * and other visitors take the generic path.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexFutureAnnotationCalloutParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFutureAnnotationCalloutParamImpl extends ASTWrapperPsiElement implements ApexFutureAnnotationCalloutParam {

  public ApexFutureAnnotationCalloutParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFutureAnnotationCalloutParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public ApexBooleanLiteral getBooleanLiteral() {
    // Returns null when no boolean literal child is present.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @NotNull
  @Override
  public PsiElement getCallout() {
    // The CALLOUT token is declared non-null; notNullChild rejects a missing token instead of
    // returning null.
    return notNullChild(findChildByType(ApexTypes.CALLOUT));
  }

}
