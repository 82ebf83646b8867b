/*
 * Wraps the right-hand part of a greater-than-or-equal SOQL comparison and exposes the value it
 * compares against, with typed dispatch for ApexVisitor and base dispatch for other visitors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlGreaterThanEqualsExprRest;
import com.raldevo.intellij.apex.psi.ApexSoqlValue;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlGreaterThanEqualsExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlGreaterThanEqualsExprRest {
  public ApexSoqlGreaterThanEqualsExprRestImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlGreaterThanEqualsExprRest(this);
  }

  /**
   * Visitors that are not ApexVisitor fall back to the base visit, so generic tree walkers still
   * see this node.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoqlValue getSoqlValue() {
    // Null if no direct child is a value element, so callers must handle that case; deeper
    // descendants are not searched.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlValue.class);
  }

}
