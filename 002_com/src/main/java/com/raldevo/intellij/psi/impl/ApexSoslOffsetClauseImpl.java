/*
 * Wraps the parse-tree node for a SOSL offset clause, which delegates its content to one SOQL
 * offset clause child; Apex visitors dispatch to visitSoslOffsetClause, others to the base class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.psi.ApexSoslOffsetClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslOffsetClauseImpl extends ASTWrapperPsiElement implements ApexSoslOffsetClause {
  public ApexSoslOffsetClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslOffsetClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public ApexSoqlOffsetClause getSoqlOffsetClause() {
    // Looks at direct children only; notNullChild is applied to honour the @NotNull return type.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlOffsetClause.class));
  }
}
