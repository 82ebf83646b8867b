/*
 * Wraps one ORDER BY entry: a required left-hand expression plus optional direction and
 * null-ordering keywords. Each keyword is fetched from the node's direct children by token type,
 * and the expression by element class, whenever a getter runs.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.psi.ApexSoqlOrderByField;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlOrderByFieldImpl extends ASTWrapperPsiElement implements ApexSoqlOrderByField {

  public ApexSoqlOrderByFieldImpl(ASTNode node) {
    super(node);
  }

  /**
   * An ApexVisitor receives the order-by-field callback, and other visitors go to the base class's
   * generic handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      ((ApexVisitor)visitor).visitSoqlOrderByField(this);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
    // The expression is read with the not-null lookup, so callers may use it without a null check
    // and a node lacking it is reported as an error.
    return findNotNullChildByClass(ApexSoqlExprLeftHandSide.class);
  }

  @Override
  @Nullable
  public PsiElement getAsc() {
    // ASC and DESC are separate lookups, so a caller must test both; null from each means no
    // direction keyword was written.
    return findChildByType(ApexTypes.ASC);
  }

  @Override
  @Nullable
  public PsiElement getDesc() {
    return findChildByType(ApexTypes.DESC);
  }

  @Override
  @Nullable
  public PsiElement getFirst() {
    // FIRST and LAST are found independently of NULLS, so pairing them into a null-ordering
    // reading is left to the caller.
    return findChildByType(ApexTypes.FIRST);
  }

  @Override
  @Nullable
  public PsiElement getLast() {
    return findChildByType(ApexTypes.LAST);
  }

  @Override
  @Nullable
  public PsiElement getNulls() {
    return findChildByType(ApexTypes.NULLS);
  }

}
