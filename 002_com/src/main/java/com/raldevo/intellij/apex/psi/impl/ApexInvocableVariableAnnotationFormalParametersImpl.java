/*
 * PSI node for the parenthesised parameter list of an invocable variable annotation. Each getter
 * filters the node's direct children by one parameter interface: description, label or required.
 * Every getter rebuilds its list on each call from the current tree, and no state is cached
 * between calls. Apex visitors are routed to their typed visit method, and other visitors to the
 * base element.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationDescriptionParam;
import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationLabelParam;
import com.raldevo.intellij.apex.psi.ApexInvocableVariableAnnotationRequiredParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInvocableVariableAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexInvocableVariableAnnotationFormalParameters {

  public ApexInvocableVariableAnnotationFormalParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableVariableAnnotationFormalParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes Apex visitors to visitInvocableVariableAnnotationFormalParameters. Others fall back
    // to the superclass accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexInvocableVariableAnnotationDescriptionParam> getInvocableVariableAnnotationDescriptionParamList() {
    // Only direct children are collected, in source order. An annotation with no description gives
    // an empty list, not null, and two description params give a list of two.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableVariableAnnotationDescriptionParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableVariableAnnotationLabelParam> getInvocableVariableAnnotationLabelParamList() {
    // Same rule as the description list. Label params nested deeper than one level are not
    // included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableVariableAnnotationLabelParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableVariableAnnotationRequiredParam> getInvocableVariableAnnotationRequiredParamList() {
    // Repeated required params are all kept in the list. This getter does not drop or flag
    // duplicates.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableVariableAnnotationRequiredParam.class);
  }

}
