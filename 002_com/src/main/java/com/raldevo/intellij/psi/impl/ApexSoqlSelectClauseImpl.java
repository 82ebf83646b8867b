/*
 * Wraps the SELECT clause of a SOQL query, finding its keyword token, its selected-items node and
 * any TYPEOF clauses among its direct children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.psi.ApexSoqlTypeofClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectClauseImpl extends ASTWrapperPsiElement implements ApexSoqlSelectClause {

  public ApexSoqlSelectClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlSelectItems getSoqlSelectItems() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlSelectItems.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlTypeofClause> getSoqlTypeofClauseList() {
    // Collects every direct TYPEOF child in tree order; a clause without TYPEOF yields an empty
    // list, not null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlTypeofClause.class);
  }

  @Override
  @NotNull
  public PsiElement getSelect() {
    // Looks the keyword up by element type ApexTypes.SELECT rather than by PSI class; a missing
    // keyword goes through notNullChild instead of returning a silent null.
    return notNullChild(findChildByType(ApexTypes.SELECT));
  }

}
