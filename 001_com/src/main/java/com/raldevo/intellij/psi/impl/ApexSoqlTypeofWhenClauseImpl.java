/*
 * Wraps one WHEN branch of a SOQL TYPEOF expression: the WHEN keyword, an object type, a THEN
 * keyword and the fields to select for that type. Each part is read from the direct children on
 * demand.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlTypeofWhenClauseImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofWhenClause {

  public ApexSoqlTypeofWhenClauseImpl(ASTNode node) {
    super(node);
  }

  /**
   * An ApexVisitor gets the when-clause callback, and other visitors fall back to the base class.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      ((ApexVisitor)visitor).visitSoqlTypeofWhenClause(this);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectType getSobjectType() {
    // The object type and the field list below are nullable lookups, so a branch node may exist
    // without either and callers must check for null.
    return findChildByClass(ApexSobjectType.class);
  }

  @Override
  @Nullable
  public ApexSoqlTypeofFields getSoqlTypeofFields() {
    return findChildByClass(ApexSoqlTypeofFields.class);
  }

  @Override
  @Nullable
  public PsiElement getThen() {
    return findChildByType(ApexTypes.THEN);
  }

  @Override
  @NotNull
  public PsiElement getWhen() {
    // Only WHEN is required: the not-null lookup reports a branch without it as an error, while
    // THEN, found by token type above, returns null if absent.
    return findNotNullChildByType(ApexTypes.WHEN);
  }

}
