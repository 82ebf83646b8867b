/*
 * Wraps a SOQL WHERE clause node that holds the required WHERE keyword token and an optional
 * condition expression, both reached through the getters below. accept sends ApexVisitor instances
 * to visitSoqlWhereClause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlWhereClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWhereClauseImpl extends ASTWrapperPsiElement implements ApexSoqlWhereClause {

  public ApexSoqlWhereClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWhereClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    // Returns only the first direct ApexSoqlExpr child. Nested expressions inside it are reached
    // through that child, not here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

  @Override
  @NotNull
  public PsiElement getWhere() {
    // Fails through notNullChild instead of returning null when the WHERE token is missing.
    return notNullChild(findChildByType(ApexTypes.WHERE));
  }

}
