/*
 * PSI element wrapping the AST node of an annotation's parenthesised parameter list, giving typed
 * access to its cacheable, continuation and scope parameters. Each getter filters this node's
 * direct children by interface type, and the two accept overloads route visitors to the matching
 * typed callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationCacheableParam;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationContinuationParam;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexAuraEnabledAnnotationScopeParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexAuraEnabledAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexAuraEnabledAnnotationFormalParameters {

  public ApexAuraEnabledAnnotationFormalParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Typed half of the visitor double dispatch: the Apex visitor receives this node through its
   * dedicated method.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitAuraEnabledAnnotationFormalParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Apex visitors fall back to the generic PSI handling in the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotationCacheableParam> getAuraEnabledAnnotationCacheableParamList() {
    // Only direct children are scanned, in source order; when no child matches, the result is an
    // empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotationCacheableParam.class);
  }

  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotationContinuationParam> getAuraEnabledAnnotationContinuationParamList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotationContinuationParam.class);
  }

  @Override
  @NotNull
  public List<ApexAuraEnabledAnnotationScopeParam> getAuraEnabledAnnotationScopeParamList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexAuraEnabledAnnotationScopeParam.class);
  }

}
