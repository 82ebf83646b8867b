/*
 * PSI element for an if statement, built on the shared statement implementation so it is itself an
 * ApexStatement. It exposes the IF keyword, the condition element, a statement child and the
 * optional else clause, and looks each one up among its direct children on every call. Apex
 * visitors are routed to visitIfStatement.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIfCondition;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIfStatementImpl extends ApexStatementImpl implements ApexIfStatement {

  public ApexIfStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitIfStatement(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexIfCondition getIfCondition() {
    return PsiTreeUtil.getChildOfType(this, ApexIfCondition.class);
  }

  @Override
  @Nullable
  public ApexIfElseClause getIfElseClause() {
    return PsiTreeUtil.getChildOfType(this, ApexIfElseClause.class);
  }

  @Override
  @Nullable
  public ApexStatement getStatement() {
    // Only direct children are searched, so a statement nested inside the else clause or the
    // condition is never returned here; the result is the first statement child, or null.
    return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
  }

  @Override
  @NotNull
  public PsiElement getIf() {
    return notNullChild(findChildByType(ApexTypes.IF));
  }

}
