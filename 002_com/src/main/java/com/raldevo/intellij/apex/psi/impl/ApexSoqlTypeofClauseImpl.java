/*
 * Wraps a parsed SOQL TYPEOF clause, exposing as typed children its keyword token, the field being
 * switched on, any number of WHEN branches, an optional ELSE branch and its END marker. Each
 * getter searches only this node's direct children, so parts nested inside a branch are not
 * returned here. Apex visitors are routed to their TYPEOF callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofElseClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofEnd;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofWhenClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlTypeofClauseImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofClause {

  public ApexSoqlTypeofClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlTypeofClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitSoqlTypeofClause; any other visitor takes the generic path in
    // ASTWrapperPsiElement.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectFieldName getSobjectFieldName() {
    return PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class);
  }

  @Override
  @Nullable
  public ApexSoqlTypeofElseClause getSoqlTypeofElseClause() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlTypeofElseClause.class);
  }

  @Override
  @Nullable
  public ApexSoqlTypeofEnd getSoqlTypeofEnd() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlTypeofEnd.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlTypeofWhenClause> getSoqlTypeofWhenClauseList() {
    // Returns the WHEN branches in source order, and an empty list rather than null when none was
    // parsed, so callers can iterate without a check.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlTypeofWhenClause.class);
  }

  @Override
  @NotNull
  public PsiElement getTypeof() {
    // TYPEOF is the one mandatory child: notNullChild fails instead of returning null if it is
    // missing, while every other getter here may return null.
    return notNullChild(findChildByType(ApexTypes.TYPEOF));
  }
}
