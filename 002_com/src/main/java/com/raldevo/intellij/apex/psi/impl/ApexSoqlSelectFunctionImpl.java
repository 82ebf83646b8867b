/*
 * Wraps a SOQL select item formed by a function and may carry an alias. The function element is
 * required and the alias is optional. Apex visitors are dispatched to visitSoqlSelectFunction.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectFunction;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectFunctionImpl extends ASTWrapperPsiElement implements ApexSoqlSelectFunction {

  public ApexSoqlSelectFunctionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectFunction(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    // Returns null when no alias element sits directly under this item.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAlias.class);
  }

  @Override
  @NotNull
  public ApexSoqlFunction getSoqlFunction() {
    // notNullChild turns a missing function child into an error, so callers can use the result
    // without a null check.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlFunction.class));
  }

}
