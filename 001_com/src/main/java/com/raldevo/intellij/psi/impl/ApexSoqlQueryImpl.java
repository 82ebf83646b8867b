/*
 * Wraps a whole SOQL query and gives typed access to its clauses. Each getter searches the node's
 * direct PSI children for the first element of the clause's interface and returns it, or null when
 * the clause is absent. Only the SELECT clause is declared non-null, and every other clause is
 * optional. Nothing is stored between calls, so edits to the tree show up on the next call.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlQueryImpl extends ASTWrapperPsiElement implements ApexSoqlQuery {

  public ApexSoqlQueryImpl(ASTNode node) {
    super(node);
  }

  /**
   * Dispatch: an ApexVisitor gets the query-specific callback, and any other visitor gets the base
   * class's generic element visit.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      ((ApexVisitor)visitor).visitSoqlQuery(this);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlAllRowsClause getSoqlAllRowsClause() {
    // findChildByClass looks at direct children only and stops at the first match, so a clause
    // nested inside another element, such as a subquery, is not returned here.
    return findChildByClass(ApexSoqlAllRowsClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlForClause getSoqlForClause() {
    return findChildByClass(ApexSoqlForClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlFromClause getSoqlFromClause() {
    // FROM is looked up as optional, unlike SELECT, so code reading the queried object from this
    // node must handle a null result.
    return findChildByClass(ApexSoqlFromClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlGroupByClause getSoqlGroupByClause() {
    return findChildByClass(ApexSoqlGroupByClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlHavingClause getSoqlHavingClause() {
    return findChildByClass(ApexSoqlHavingClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlLimitClause getSoqlLimitClause() {
    return findChildByClass(ApexSoqlLimitClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlOffsetClause getSoqlOffsetClause() {
    return findChildByClass(ApexSoqlOffsetClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlOrderByClause getSoqlOrderByClause() {
    return findChildByClass(ApexSoqlOrderByClause.class);
  }

  @Override
  @NotNull
  public ApexSoqlSelectClause getSoqlSelectClause() {
    // Unlike every other getter here, this one uses the not-null lookup, which treats a query node
    // without a SELECT clause as an error instead of returning null; callers may use the result
    // directly.
    return findNotNullChildByClass(ApexSoqlSelectClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlUpdateClause getSoqlUpdateClause() {
    return findChildByClass(ApexSoqlUpdateClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlUsingScopeClause getSoqlUsingScopeClause() {
    return findChildByClass(ApexSoqlUsingScopeClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlWhereClause getSoqlWhereClause() {
    return findChildByClass(ApexSoqlWhereClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlWithClause getSoqlWithClause() {
    return findChildByClass(ApexSoqlWithClause.class);
  }

}
