/*
 * Gives a parsed this-expression node its typed PSI view. Visitors are routed to
 * visitThisExpression, and accessors pull the required THIS keyword and an optional nested
 * expression out of the node's direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexThisExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexThisExpressionImpl extends ApexExpressionImpl implements ApexThisExpression {

  public ApexThisExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitThisExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexExpression getExpression() {
    // Looks only at direct children and returns the first ApexExpression found, or null when the
    // node has none.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getThis() {
    return notNullChild(findChildByType(ApexTypes.THIS));
  }

}
