/*
 * Represents a return statement in the PSI tree, giving access to its required return keyword and
 * its optional returned value. It inherits statement behaviour from ApexStatementImpl and routes
 * visitors like the other Apex PSI classes.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexReturnStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexReturnStatementImpl extends ApexStatementImpl implements ApexReturnStatement {
  public ApexReturnStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitReturnStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexExpression getExpression() {
    // Null for a bare return; otherwise this is the first direct child that is an expression.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getReturn() {
    // Fails with an error rather than returning null if the keyword node is absent.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.RETURN));
    return psiElement;
  }
}
