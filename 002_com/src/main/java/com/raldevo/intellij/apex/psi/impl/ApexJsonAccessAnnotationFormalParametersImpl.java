/*
 * PSI node for the parameter list of a JSON access annotation. It offers deserializable and
 * serializable parameters as two separate lists, each filtered from the node's direct children on
 * every call. Apex visitors are routed to their typed visit method, and all others to generic
 * element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationDeserializableParam;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationSerializableParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexJsonAccessAnnotationFormalParametersImpl extends ASTWrapperPsiElement implements ApexJsonAccessAnnotationFormalParameters {

  public ApexJsonAccessAnnotationFormalParametersImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitJsonAccessAnnotationFormalParameters(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes Apex visitors to visitJsonAccessAnnotationFormalParameters. The rest go to the
    // superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexJsonAccessAnnotationDeserializableParam> getJsonAccessAnnotationDeserializableParamList() {
    // Direct children only, in source order. This list is empty when the annotation lists only a
    // serializable parameter.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexJsonAccessAnnotationDeserializableParam.class);
  }

  @Override
  @NotNull
  public List<ApexJsonAccessAnnotationSerializableParam> getJsonAccessAnnotationSerializableParamList() {
    // Collected separately from the deserializable list, so the relative order of mixed parameters
    // is not kept across the two lists.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexJsonAccessAnnotationSerializableParam.class);
  }

}
