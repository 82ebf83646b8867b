/*
 * Wraps the right-hand part of a strict greater-than SOQL comparison. It has the same shape as the
 * greater-or-equal variant and differs only in the visitor callback it invokes.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlGreaterThanExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlGreaterThanExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlGreaterThanExprRest {
  public ApexSoqlGreaterThanExprRestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // Routes to visitSoqlGreaterThanExprRest, so visitors can tell this comparison from the
    // greater-or-equal one even though both carry only a value.
    visitor.visitSoqlGreaterThanExprRest(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoqlValue getSoqlValue() {
    // Returns the first direct value child, or null when there is none.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
  }

}
