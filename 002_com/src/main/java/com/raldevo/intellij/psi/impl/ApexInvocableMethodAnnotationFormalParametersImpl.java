/*
 * PSI wrapper for the parameter list of an invocable-method annotation. It splits its direct
 * children into description parameters and label parameters, searching the tree again on every
 * call, and it dispatches typed visitors to visitInvocableMethodAnnotationFormalParameters.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexInvocableMethodAnnotationDescriptionParam;
import com.raldevo.intellij.psi.ApexInvocableMethodAnnotationFormalParameters;
import com.raldevo.intellij.psi.ApexInvocableMethodAnnotationLabelParam;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInvocableMethodAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationFormalParameters {

  public ApexInvocableMethodAnnotationFormalParametersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@org.jetbrains.annotations.NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationFormalParameters(this);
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
  public List<ApexInvocableMethodAnnotationDescriptionParam> getInvocableMethodAnnotationDescriptionParamList() {
    // Description and label parameters come back in separate lists, so their relative order in the
    // source is not kept across the two. Each list keeps document order and is empty when no such
    // child exists.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationDescriptionParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationLabelParam> getInvocableMethodAnnotationLabelParamList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationLabelParam.class);
  }

}
