/*
 * Wraps a parsed Apex `throw` statement node. `accept` sends Apex visitors to
 * `visitThrowStatement` and falls back to the parent class for any other visitor. The getters read
 * direct children of the node on each call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexThrowStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexThrowStatementImpl extends ApexStatementImpl implements ApexThrowStatement {

  public ApexThrowStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitThrowStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexExpression getExpression() {
    // Takes the first direct child that is an expression, so the result is null when no such child
    // exists.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getThrow() {
    // The `THROW` keyword is required, so its lookup goes through `notNullChild` to match the
    // non-null contract.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.THROW));
    return psiElement;
  }

}
