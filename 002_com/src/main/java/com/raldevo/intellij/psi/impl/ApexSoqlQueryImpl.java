/*
 * Gives IDE code a typed view of one parsed SOQL query by wrapping its AST node and looking up
 * each clause among that node's direct children when asked. Nothing is cached, so every getter
 * rescans the children and reflects the current tree. Visitors enter through accept, which sends
 * Apex-aware visitors to their query callback and any other visitor down the inherited generic
 * path.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlAllRowsClause;
import com.raldevo.intellij.psi.ApexSoqlForClause;
import com.raldevo.intellij.psi.ApexSoqlFromClause;
import com.raldevo.intellij.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.psi.ApexSoqlHavingClause;
import com.raldevo.intellij.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.psi.ApexSoqlUpdateClause;
import com.raldevo.intellij.psi.ApexSoqlUsingScopeClause;
import com.raldevo.intellij.psi.ApexSoqlWhereClause;
import com.raldevo.intellij.psi.ApexSoqlWithClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlQueryImpl extends ASTWrapperPsiElement implements ApexSoqlQuery {

  public ApexSoqlQueryImpl(ASTNode node) {
    super(node);
  }

  /**
   * Double dispatch for Apex visitors: the visitor receives this element typed as a query, so it
   * can call the clause getters without casting.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlQuery(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // One method serves both visitor kinds; a plain PsiElementVisitor has no query callback and
    // falls through to the inherited handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Each optional clause getter returns the first direct child of the requested type, or null when
   * the query has no such clause, so callers must null-check every result.
   */
  @Override
  @Nullable
  public ApexSoqlAllRowsClause getSoqlAllRowsClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAllRowsClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlForClause getSoqlForClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlForClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlFromClause getSoqlFromClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFromClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlGroupByClause getSoqlGroupByClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlHavingClause getSoqlHavingClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlHavingClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlLimitClause getSoqlLimitClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlLimitClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlOffsetClause getSoqlOffsetClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlOffsetClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlOrderByClause getSoqlOrderByClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlOrderByClause.class);
  }

  @Override
  @NotNull
  public ApexSoqlSelectClause getSoqlSelectClause() {
    // SELECT is the only clause typed not-null, so a lookup miss goes through notNullChild, which
    // flags a malformed tree instead of letting null pass under the contract.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlSelectClause.class));
  }

  @Override
  @Nullable
  public ApexSoqlUpdateClause getSoqlUpdateClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlUpdateClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlUsingScopeClause getSoqlUsingScopeClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlUsingScopeClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlWhereClause getSoqlWhereClause() {
    // Only direct children are scanned: a WHERE clause belonging to a deeper nested element is not
    // returned here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWhereClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlWithClause getSoqlWithClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWithClause.class);
  }

}
