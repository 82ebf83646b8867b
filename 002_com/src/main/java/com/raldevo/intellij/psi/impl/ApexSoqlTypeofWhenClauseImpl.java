/*
 * Wraps one WHEN branch of a SOQL TYPEOF clause: the WHEN keyword, the object type being matched,
 * an optional THEN token and the fields to select for that type. Getters search direct children
 * only, and Apex visitors are routed to the when-clause callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoqlTypeofFields;
import com.raldevo.intellij.psi.ApexSoqlTypeofWhenClause;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlTypeofWhenClauseImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofWhenClause {

  public ApexSoqlTypeofWhenClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlTypeofWhenClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitSoqlTypeofWhenClause; any other visitor goes to the generic
    // superclass visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectType getSobjectType() {
    // Returns the first direct child of the object type, or null if the branch has no parsed type.
    return PsiTreeUtil.getChildOfType(this, ApexSobjectType.class);
  }

  @Override
  @Nullable
  public ApexSoqlTypeofFields getSoqlTypeofFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlTypeofFields.class);
  }

  @Override
  @Nullable
  public PsiElement getThen() {
    // Unlike WHEN, THEN is optional here: a branch without it yields null, so callers must check.
    return findChildByType(ApexTypes.THEN);
  }

  @Override
  @NotNull
  public PsiElement getWhen() {
    // WHEN is required: notNullChild fails rather than returning null if it is absent.
    return notNullChild(findChildByType(ApexTypes.WHEN));
  }
}
