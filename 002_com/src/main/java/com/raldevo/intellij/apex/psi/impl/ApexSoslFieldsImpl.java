/*
 * Wraps a SOSL fields node whose children may be any mix of field names, currency conversions and
 * label conversions, each exposed as its own list in source order. Every getter inspects only
 * direct children, so the three lists are independent and none of them is null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoslConvertCurrency;
import com.raldevo.intellij.apex.psi.ApexSoslFields;
import com.raldevo.intellij.apex.psi.ApexSoslToLabel;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoslFieldsImpl extends ASTWrapperPsiElement implements ApexSoslFields {

  public ApexSoslFieldsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslFields(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // ApexVisitor instances get visitSoslFields, and others use the inherited generic accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Yields an empty list when there are no field-name children. A field name nested inside a
    // currency conversion is not a direct child, so it is not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public List<ApexSoslConvertCurrency> getSoslConvertCurrencyList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslConvertCurrency.class);
  }

  @Override
  @NotNull
  public List<ApexSoslToLabel> getSoslToLabelList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslToLabel.class);
  }

}
