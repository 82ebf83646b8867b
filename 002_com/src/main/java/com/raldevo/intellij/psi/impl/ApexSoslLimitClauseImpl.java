/*
 * Wraps the parse-tree node for a SOSL limit clause, whose content is reached through a single
 * SOQL limit clause child; Apex visitors are sent to visitSoslLimitClause and others to the base
 * class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.psi.ApexSoslLimitClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslLimitClauseImpl extends ASTWrapperPsiElement implements ApexSoslLimitClause {
  public ApexSoslLimitClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslLimitClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public ApexSoqlLimitClause getSoqlLimitClause() {
    // Searches direct children only, and the result goes through notNullChild to back the @NotNull
    // promise of this getter.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlLimitClause.class));
  }
}
