/*
 * PSI node for the argument list of an invocable method annotation. It offers one list getter for
 * each of six parameter kinds (callout, category, configurationEditor, description, iconName,
 * label). Each getter returns the direct children of that kind in source order, so callers can
 * inspect or check individual parameters. Visitor dispatch follows the same Apex-first pattern as
 * the other nodes.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationCalloutParam;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationCategoryParam;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationConfigurationEditorParam;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationDescriptionParam;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationIconNameParam;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationLabelParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInvocableMethodAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationFormalParameters {

  public ApexInvocableMethodAnnotationFormalParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitInvocableMethodAnnotationFormalParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors are sent to visitInvocableMethodAnnotationFormalParameters, and all others get
    // the generic handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationCalloutParam> getInvocableMethodAnnotationCalloutParamList() {
    // getChildrenOfTypeAsList looks only at direct children, not nested ones, and returns an empty
    // list rather than null when none match.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationCalloutParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationCategoryParam> getInvocableMethodAnnotationCategoryParamList() {
    // A new list is built from the tree on each call. A parameter written twice, such as two
    // category entries, shows up as two elements, so callers must detect duplicates themselves.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationCategoryParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationConfigurationEditorParam> getInvocableMethodAnnotationConfigurationEditorParamList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationConfigurationEditorParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationDescriptionParam> getInvocableMethodAnnotationDescriptionParamList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationDescriptionParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationIconNameParam> getInvocableMethodAnnotationIconNameParamList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationIconNameParam.class);
  }

  @Override
  @NotNull
  public List<ApexInvocableMethodAnnotationLabelParam> getInvocableMethodAnnotationLabelParamList() {
    // Children are matched by their PSI interface, so any node class that implements
    // ApexInvocableMethodAnnotationLabelParam is included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInvocableMethodAnnotationLabelParam.class);
  }

}
