/*
 * Wraps the ELSE branch of a SOQL TYPEOF clause, giving access to its ELSE token and its field
 * list, and dispatches Apex visitors to the else-clause callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlTypeofElseClause;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofFields;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlTypeofElseClauseImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofElseClause {

  public ApexSoqlTypeofElseClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlTypeofElseClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor reaches visitSoqlTypeofElseClause; any other visitor gets the
    // superclass's generic handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlTypeofFields getSoqlTypeofFields() {
    // Returns the first direct child of the fields type, or null if this branch has no parsed
    // field list.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlTypeofFields.class);
  }

  @Override
  @NotNull
  public PsiElement getElse() {
    // ELSE must be present: notNullChild fails instead of returning null.
    return notNullChild(findChildByType(ApexTypes.ELSE));
  }
}
