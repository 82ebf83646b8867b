/*
 * Wraps the field list inside a SOQL TYPEOF branch and exposes the field names it holds,
 * dispatching Apex visitors to their fields callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlTypeofFields;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlTypeofFieldsImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofFields {

  public ApexSoqlTypeofFieldsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlTypeofFields(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes an ApexVisitor to visitSoqlTypeofFields; other visitors use the superclass's generic
    // visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Searches direct children only, in source order, and returns an empty list rather than null
    // when no field name was parsed, so callers can loop without a check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }
}
