/*
 * Gives typed access to a currency-conversion node in the SOQL syntax tree. It exposes a required
 * keyword token and an optional left-hand-side expression, and looks both up among direct children
 * on every call. Apex visitors reach it through accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlConvertCurrency;
import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexSoqlConvertCurrencyImpl extends ASTWrapperPsiElement implements ApexSoqlConvertCurrency {

  public ApexSoqlConvertCurrencyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlConvertCurrency(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor gets visitSoqlConvertCurrency; any other visitor falls back to the
    // generic element visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // Returns the first direct child of that type, or null when no expression child exists.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @NotNull
  public PsiElement getConvertcurrency() {
    // notNullChild throws rather than returning null if the keyword token is missing.
    return notNullChild(findChildByType(CONVERTCURRENCY));
  }

}
