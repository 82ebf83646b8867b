/*
 * Wraps a SOSL limit clause whose content is a single SOQL limit clause child, so SOSL reuses the
 * SOQL limit structure. accept routes Apex visitors to visitSoslLimitClause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoslLimitClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslLimitClauseImpl extends ASTWrapperPsiElement implements ApexSoslLimitClause {

  public ApexSoslLimitClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslLimitClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSoqlLimitClause getSoqlLimitClause() {
    // The child is required rather than optional, so notNullChild reports a missing
    // ApexSoqlLimitClause as an error instead of treating null as an expected result.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlLimitClause.class));
  }

}
