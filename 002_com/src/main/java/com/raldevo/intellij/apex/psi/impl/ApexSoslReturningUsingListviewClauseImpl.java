/*
 * PSI node for the USING LISTVIEW part of a SOSL RETURNING clause. All three accessors return
 * required children: the USING and LISTVIEW keyword tokens and the list-view name node. Each one
 * fails through notNullChild rather than returning null, so callers never null-check. Apex
 * visitors get visitSoslReturningUsingListviewClause, and others the generic element visit.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslListViewName;
import com.raldevo.intellij.apex.psi.ApexSoslReturningUsingListviewClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoslReturningUsingListviewClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningUsingListviewClause {

  public ApexSoslReturningUsingListviewClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslReturningUsingListviewClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check chooses between the typed callback and the superclass accept.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSoslListViewName getSoslListViewName() {
    // The list-view name node is found among direct children only. A clause without one is
    // rejected by notNullChild.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoslListViewName.class));
  }

  @Override
  @NotNull
  public PsiElement getListview() {
    // The LISTVIEW keyword token is required.
    return notNullChild(findChildByType(ApexTypes.LISTVIEW));
  }

  @Override
  @NotNull
  public PsiElement getUsing() {
    // The USING keyword token is required as well. It is looked up by element type, not by
    // position.
    return notNullChild(findChildByType(ApexTypes.USING));
  }

}
