/*
 * PSI node for a nested SOQL expression. It extends the general SOQL expression implementation, so
 * it shares that class's behaviour while adding its own typed visit and an accessor for the inner
 * expression.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlSubExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSubExprImpl extends ApexSoqlExprImpl implements ApexSoqlSubExpr {

  public ApexSoqlSubExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSubExpr(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors fall through to the ApexSoqlExprImpl accept, not directly to the generic
    // element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    // Only direct children are searched, so this node itself is never returned. The result is null
    // when no inner expression was parsed.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

}
