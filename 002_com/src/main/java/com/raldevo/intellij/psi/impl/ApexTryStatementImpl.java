/*
 * PSI for an Apex try statement, built on the shared statement implementation. It exposes the TRY
 * keyword, the optional try block, the catch clauses and the optional finally clause, and routes
 * Apex visitors to visitTryStatement. Each accessor looks only at direct children, so clauses
 * nested inside the try block belong to inner statements, not to this one.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexTryBlock;
import com.raldevo.intellij.psi.ApexTryFinallyClause;
import com.raldevo.intellij.psi.ApexTryStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTryStatementImpl extends ApexStatementImpl implements ApexTryStatement {
  public ApexTryStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTryStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors go to ApexStatementImpl's accept instead.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexCatchClause> getCatchClauseList() {
    // Catch clauses come back in source order, and the list is empty when there are none, as in a
    // try with only a finally clause.
    List<ApexCatchClause> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexCatchClause.class);
    return _list;
  }

  @Override
  @Nullable
  public ApexTryBlock getTryBlock() {
    return PsiTreeUtil.<ApexTryBlock>getChildOfType(this, ApexTryBlock.class);
  }

  @Override
  @Nullable
  public ApexTryFinallyClause getTryFinallyClause() {
    return PsiTreeUtil.<ApexTryFinallyClause>getChildOfType(this, ApexTryFinallyClause.class);
  }

  @Override
  @NotNull
  public PsiElement getTry() {
    // The TRY keyword is looked up as a token type; the @NotNull contract assumes every parsed try
    // statement starts with it.
    PsiElement _node = this.notNullChild(
        this.findChildByType(ApexTypes.TRY));
    return _node;
  }
}
