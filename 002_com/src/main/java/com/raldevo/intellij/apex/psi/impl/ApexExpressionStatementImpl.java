/*
 * Builds the PSI element for a statement consisting of one expression, built on the shared
 * statement base. Apex visitors go to visitExpressionStatement, and getExpression returns the
 * wrapped expression.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexExpressionStatementImpl extends ApexStatementImpl implements ApexExpressionStatement {

  public ApexExpressionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitExpressionStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors are handed to the statement base class rather than handled here.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexExpression getExpression() {
    // Takes the first ApexExpression among direct children only; the result is declared not null.
    ApexExpression expression = PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    return notNullChild(expression);
  }

}
