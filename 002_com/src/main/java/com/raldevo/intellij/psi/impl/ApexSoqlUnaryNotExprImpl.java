/*
 * Represents a SOQL NOT expression as a subtype of the general SOQL expression element, exposing
 * the NOT token and its operand. Apex visitors get the NOT-specific callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExpr;
import com.raldevo.intellij.psi.ApexSoqlUnaryNotExpr;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlUnaryNotExprImpl extends ApexSoqlExprImpl implements ApexSoqlUnaryNotExpr {

  public ApexSoqlUnaryNotExprImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    // Overrides the parent's ApexVisitor dispatch so visitors see this node as a NOT expression.
    visitor.visitSoqlUnaryNotExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    // Searches direct children only, so this node is never returned even though it is also an
    // ApexSoqlExpr; null when no operand was parsed.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

  @Override
  @NotNull
  public PsiElement getSoqlNot() {
    // SOQL_NOT is required: notNullChild fails rather than returning null.
    return notNullChild(findChildByType(ApexTypes.SOQL_NOT));
  }
}
