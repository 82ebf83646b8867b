/*
 * PSI node for a SOSL field list, exposing three lists of direct children: plain field names,
 * convertCurrency calls and toLabel calls. Apex visitors receive the fields callback, and other
 * visitors get the generic dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoslConvertCurrency;
import com.raldevo.intellij.psi.ApexSoslFields;
import com.raldevo.intellij.psi.ApexSoslToLabel;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoslFieldsImpl extends ASTWrapperPsiElement implements ApexSoslFields {

  public ApexSoslFieldsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslFields(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof ApexVisitor) {
        accept((ApexVisitor)visitor);
    } else{
        super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Only direct children are gathered, so a field name wrapped inside a convertCurrency child
    // belongs to that child and does not appear in this list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public List<ApexSoslConvertCurrency> getSoslConvertCurrencyList() {
    // Each list keeps source order within its own kind, but splitting into three lists loses how
    // plain fields, convertCurrency and toLabel entries were interleaved. Walk the children
    // directly when that mixed order matters.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslConvertCurrency.class);
  }

  @Override
  @NotNull
  public List<ApexSoslToLabel> getSoslToLabelList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslToLabel.class);
  }

}
