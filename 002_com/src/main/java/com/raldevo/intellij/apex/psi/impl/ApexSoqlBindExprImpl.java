/*
 * Represents a SOQL bind expression as a SOQL expression whose value comes from an ordinary Apex
 * expression nested as its child, which links SOQL parsing back to the general expression tree.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlBindExprImpl extends ApexSoqlExprImpl implements ApexSoqlBindExpr {
  public ApexSoqlBindExprImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlBindExpr(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexExpression getExpression() {
    // Searches direct children only, so an Apex expression that sits deeper in the tree is not
    // found. The result is null when the bound expression is missing, and callers must handle
    // that.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

}
