/*
 * Wraps a parsed SOQL WITH clause node. It exposes the required WITH keyword, an optional
 * expression, optional DATA and CATEGORY tokens, and any number of data-category conditions. Apex
 * visitors are routed to visitSoqlWithClause, and each getter searches direct children anew on
 * every call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExpr;
import com.raldevo.intellij.psi.ApexSoqlWithClause;
import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryCondition;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithClauseImpl extends ASTWrapperPsiElement implements ApexSoqlWithClause {

  public ApexSoqlWithClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor gets the WITH-specific callback; other visitors take the inherited path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    // Returns only the first direct ApexSoqlExpr child, or null.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlWithDataCategoryCondition> getSoqlWithDataCategoryConditionList() {
    // Collects every direct data-category condition child in tree order, so a clause with none
    // yields an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithDataCategoryCondition.class);
  }

  @Override
  @Nullable
  public PsiElement getCategory() {
    // DATA and CATEGORY are looked up independently, so either getter can return a token while the
    // other returns null.
    return findChildByType(ApexTypes.CATEGORY);
  }

  @Override
  @Nullable
  public PsiElement getData() {
    return findChildByType(ApexTypes.DATA);
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    return notNullChild(findChildByType(ApexTypes.WITH));
  }

}
