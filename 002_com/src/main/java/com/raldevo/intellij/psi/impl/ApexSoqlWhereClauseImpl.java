/*
 * Wraps a parsed SOQL WHERE clause node, exposing its required WHERE keyword and its optional
 * condition expression. Apex visitors are routed to visitSoqlWhereClause, and both getters read
 * direct children on each call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExpr;
import com.raldevo.intellij.psi.ApexSoqlWhereClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWhereClauseImpl extends ASTWrapperPsiElement implements ApexSoqlWhereClause {

  public ApexSoqlWhereClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWhereClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor has visitSoqlWhereClause; other visitors fall back to the inherited
    // dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    // Returns only the first direct ApexSoqlExpr child; expressions nested deeper are reached
    // through that child, not from here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

  @Override
  @NotNull
  public PsiElement getWhere() {
    // WHERE is required, so notNullChild wraps the direct-child token lookup.
    return notNullChild(findChildByType(ApexTypes.WHERE));
  }

}
