/*
 * Wraps the list of items in a SOQL select clause and sorts its direct children into five typed
 * lists: aggregates, plain fields, functions, subqueries and TYPEOF clauses. Each list holds only
 * children of its own type, in tree order. No single getter keeps the original interleaving across
 * kinds, so code that needs the overall item order must walk the children itself. Apex visitors
 * are dispatched to visitSoqlSelectItems.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlSelectAggregate;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectField;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectFunction;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlSelectItemsImpl extends ASTWrapperPsiElement implements ApexSoqlSelectItems {

  public ApexSoqlSelectItemsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectItems(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlSelectAggregate> getSoqlSelectAggregateList() {
    // Returns an empty list rather than null when no aggregate items are present; each list getter
    // below behaves the same way.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlSelectAggregate.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlSelectField> getSoqlSelectFieldList() {
    // With direct children field A, aggregate B and field C, this returns [A, C], while the
    // aggregate list returns [B].
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlSelectField.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlSelectFunction> getSoqlSelectFunctionList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlSelectFunction.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlSelectSubquery> getSoqlSelectSubqueryList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlSelectSubquery.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlTypeofClause> getSoqlTypeofClauseList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlTypeofClause.class);
  }

}
