/*
 * Node holding the parameter list of a future annotation, which sends ApexVisitor instances to
 * visitFutureAnnotationFormalParameters and hands out its callout parameters.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFutureAnnotationCalloutParam;
import com.raldevo.intellij.apex.psi.ApexFutureAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFutureAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexFutureAnnotationFormalParameters {

  public ApexFutureAnnotationFormalParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFutureAnnotationFormalParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexFutureAnnotationCalloutParam> getFutureAnnotationCalloutParamList() {
    // Collects the direct callout-parameter children in source order; the result is an empty list,
    // not null, when the annotation has none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFutureAnnotationCalloutParam.class);
  }

}
