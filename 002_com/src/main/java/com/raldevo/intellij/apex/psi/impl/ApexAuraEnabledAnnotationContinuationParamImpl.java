/*
 * Continuation parameter of an AuraEnabled annotation, mirroring the cacheable parameter: a
 * required CONTINUATION token, an optional boolean literal and Apex visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationContinuationParam;
import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexAuraEnabledAnnotationContinuationParamImpl extends ASTWrapperPsiElement
    implements ApexAuraEnabledAnnotationContinuationParam {

  public ApexAuraEnabledAnnotationContinuationParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAuraEnabledAnnotationContinuationParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes ApexVisitor to visitAuraEnabledAnnotationContinuationParam, others to the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // Returns the first direct boolean literal child or null; absence means no value was parsed.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @NotNull
  public PsiElement getContinuation() {
    // Matched by the CONTINUATION element type among direct children; notNullChild flags a tree
    // that lacks this required token.
    @NotNull PsiElement tmp = notNullChild(findChildByType(ApexTypes.CONTINUATION));
    return tmp;
  }

}
