/*
 * Wraps the parse-tree node for a SOSL IN clause and gives callers its parts: the IN keyword
 * token, an optional search group and an optional currency conversion child. Visitors enter
 * through accept, and each getter looks only at direct children of this node, never deeper.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslConvertCurrency;
import com.raldevo.intellij.psi.ApexSoslInClause;
import com.raldevo.intellij.psi.ApexSoslSearchGroup;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslInClauseImpl extends ASTWrapperPsiElement implements ApexSoslInClause {
  public ApexSoslInClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslInClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors are routed to their clause-specific hook; any other visitor falls back to the
    // generic element handling of the base class.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoslConvertCurrency getSoslConvertCurrency() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslConvertCurrency.class);
  }

  @Nullable
  public ApexSoslSearchGroup getSoslSearchGroup() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslSearchGroup.class);
  }

  @NotNull
  public PsiElement getIn() {
    return notNullChild(findChildByType(ApexTypes.IN));
  }
}
