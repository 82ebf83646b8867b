/*
 * Cacheable parameter of an AuraEnabled annotation: a required CACHEABLE token plus an optional
 * boolean literal, with Apex visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationCacheableParam;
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

public class ApexAuraEnabledAnnotationCacheableParamImpl extends ASTWrapperPsiElement
    implements ApexAuraEnabledAnnotationCacheableParam {

  public ApexAuraEnabledAnnotationCacheableParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAuraEnabledAnnotationCacheableParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // ApexVisitor gets visitAuraEnabledAnnotationCacheableParam; others use the superclass path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // Null when no direct boolean literal child exists, so callers cannot assume a value was
    // written.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @NotNull
  public PsiElement getCacheable() {
    // Found by AST element type among direct children and returned as a plain PsiElement;
    // notNullChild flags a tree that lacks it.
    @NotNull PsiElement tmp = notNullChild(findChildByType(ApexTypes.CACHEABLE));
    return tmp;
  }

}
