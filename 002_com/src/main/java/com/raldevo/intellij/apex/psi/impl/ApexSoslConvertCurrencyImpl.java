/*
 * Wraps a SOSL CONVERTCURRENCY node. It exposes the keyword token and an optional field-name
 * child, and routes Apex visitors to their own callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoslConvertCurrency;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslConvertCurrencyImpl extends ASTWrapperPsiElement implements ApexSoslConvertCurrency {

  public ApexSoslConvertCurrencyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslConvertCurrency(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: an ApexVisitor is sent to visitSoslConvertCurrency, and other visitors take
    // the default PSI path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Returns the first direct ApexSobjectFieldName child or null, and does not search deeper
    // descendants.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getConvertcurrency() {
    // The keyword is required here, so notNullChild reports a missing CONVERTCURRENCY token as an
    // error.
    PsiElement temp = notNullChild(findChildByType(ApexTypes.CONVERTCURRENCY));
    return temp;
  }

}
