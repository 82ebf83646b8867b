/*
 * Wraps a SOQL WITH clause node, exposing the required WITH keyword and the optional pieces around
 * it. These are the mode keywords, the data and category keywords with their list of category
 * conditions, the record-visibility context parameters, and an expression. Callers find out which
 * form the clause takes by checking which nullable getter returns a value. accept routes
 * ApexVisitor instances to visitSoqlWithClause and other visitors to the base class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlWithClause;
import com.raldevo.intellij.apex.psi.ApexSoqlWithDataCategoryCondition;
import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextParams;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithClauseImpl extends ASTWrapperPsiElement implements ApexSoqlWithClause {

  public ApexSoqlWithClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlExpr getSoqlExpr() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlExpr.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlWithDataCategoryCondition> getSoqlWithDataCategoryConditionList() {
    // Collects every direct child of that class in document order. It yields an empty list, not
    // null, when none exist, so callers can iterate without a null check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithDataCategoryCondition.class);
  }

  @Override
  @Nullable
  public ApexSoqlWithRecordVisibilityContextParams getSoqlWithRecordVisibilityContextParams() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWithRecordVisibilityContextParams.class);
  }

  @Override
  @Nullable
  public PsiElement getCategory() {
    // Token getters look up by element type rather than by class and return the first matching
    // child or null. CATEGORY and DATA are separate tokens, so each is looked up on its own.
    return findChildByType(ApexTypes.CATEGORY);
  }

  @Override
  @Nullable
  public PsiElement getData() {
    return findChildByType(ApexTypes.DATA);
  }

  @Override
  @Nullable
  public PsiElement getRecordvisibilitycontext() {
    return findChildByType(ApexTypes.RECORDVISIBILITYCONTEXT);
  }

  @Override
  @Nullable
  public PsiElement getSecurityEnforced() {
    return findChildByType(ApexTypes.SECURITY_ENFORCED);
  }

  @Override
  @Nullable
  public PsiElement getSystemMode() {
    return findChildByType(ApexTypes.SYSTEM_MODE);
  }

  @Override
  @Nullable
  public PsiElement getUserMode() {
    return findChildByType(ApexTypes.USER_MODE);
  }

  @Override
  @NotNull
  public PsiElement getWith() {
    // Unlike the other getters, this one fails through notNullChild instead of returning null if
    // the WITH token is missing.
    return notNullChild(findChildByType(ApexTypes.WITH));
  }

}
