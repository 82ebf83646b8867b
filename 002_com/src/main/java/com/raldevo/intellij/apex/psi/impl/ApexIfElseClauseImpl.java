/*
 * PSI element for the else part of an if statement, holding the ELSE keyword and a statement. Apex
 * visitors are routed to visitIfElseClause and all others to the parent class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIfElseClauseImpl extends ASTWrapperPsiElement implements ApexIfElseClause {

  public ApexIfElseClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitIfElseClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexStatement getStatement() {
    // Returns the first direct ApexStatement child, or null when the clause has none.
    return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
  }

  @Override
  @NotNull
  public PsiElement getElse() {
    // The ELSE token is looked up by element type and passed through notNullChild to back the
    // @NotNull contract.
    return notNullChild(findChildByType(ApexTypes.ELSE));
  }

}
