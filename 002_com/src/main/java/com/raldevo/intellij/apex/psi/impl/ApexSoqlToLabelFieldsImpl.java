/*
 * PSI node for the field list inside a SOQL toLabel clause. It returns the field-name children as
 * a list rebuilt on every call, and it dispatches Apex visitors to their typed visit method.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlToLabelFields;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlToLabelFieldsImpl extends ASTWrapperPsiElement implements ApexSoqlToLabelFields {

  public ApexSoqlToLabelFieldsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlToLabelFields(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors are passed to the superclass accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Direct field-name children in source order. An empty clause gives an empty list, not null,
    // and a repeated field appears once per occurrence.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }

}
