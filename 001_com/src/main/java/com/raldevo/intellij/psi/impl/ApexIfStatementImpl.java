/*
 * Wraps a parsed if-statement node as PSI, exposing its condition, else clause, body statement and
 * IF keyword by searching the node's direct children. Visitors reach it through accept, which
 * routes ApexVisitor instances to visitIfStatement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexIfCondition;
import com.raldevo.intellij.psi.ApexIfElseClause;
import com.raldevo.intellij.psi.ApexIfStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexIfStatementImpl extends ApexStatementImpl implements ApexIfStatement {

  public ApexIfStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitIfStatement(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexIfCondition getIfCondition() {
    return findChildByClass(ApexIfCondition.class);
  }

  @Override
  @Nullable
  public ApexIfElseClause getIfElseClause() {
    return findChildByClass(ApexIfElseClause.class);
  }

  @Override
  @Nullable
  public ApexStatement getStatement() {
    // Returns the first direct child implementing ApexStatement, or null when the node has none.
    return findChildByClass(ApexStatement.class);
  }

  @Override
  @NotNull
  public PsiElement getIf() {
    // findNotNullChildByType fails instead of returning null, so this getter relies on the parser
    // always placing an IF token in this node.
    return findNotNullChildByType(IF);
  }

}
