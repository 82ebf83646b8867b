/*
 * Wraps the parse-tree node of a SOQL SELECT clause and exposes its SELECT keyword token and the
 * element that holds the selected items. Apex visitors reach it through visitSoqlSelectClause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectClauseImpl extends ASTWrapperPsiElement implements ApexSoqlSelectClause {

  public ApexSoqlSelectClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlSelectItems getSoqlSelectItems() {
    // Returns null when no items element is a direct child, so callers must check for null before
    // reading the item lists.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlSelectItems.class);
  }

  @Override
  @NotNull
  public PsiElement getSelect() {
    // The keyword token is required: if no SELECT token is a direct child, notNullChild fails with
    // an error instead of returning null.
    return notNullChild(findChildByType(ApexTypes.SELECT));
  }

}
