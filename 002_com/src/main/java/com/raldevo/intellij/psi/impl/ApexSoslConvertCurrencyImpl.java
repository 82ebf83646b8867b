/*
 * PSI node for a SOSL convertCurrency call, holding the CONVERTCURRENCY keyword token and,
 * optionally, the field name it applies to. Apex visitors are sent to the convert-currency
 * callback, and all others take the generic element path.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoslConvertCurrency;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslConvertCurrencyImpl extends ASTWrapperPsiElement implements ApexSoslConvertCurrency {

  public ApexSoslConvertCurrencyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslConvertCurrency(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
        accept((ApexVisitor) visitor);
    } else {
        super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    // Unlike the keyword, the field name may be missing, so callers must handle a null result.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getConvertcurrency() {
    // The keyword token is required for this node, so it is fetched through notNullChild under the
    // @NotNull contract.
    return notNullChild(findChildByType(ApexTypes.CONVERTCURRENCY));
  }

}
