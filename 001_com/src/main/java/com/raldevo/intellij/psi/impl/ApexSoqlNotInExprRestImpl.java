/*
 * Wraps the tail of a SOQL NOT IN comparison and gives typed access to its parts. Each getter
 * looks up the direct children of the wrapped syntax node every time it is called, so nothing is
 * cached and results follow the current tree.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoqlNotInExprRest;
import com.raldevo.intellij.psi.ApexSoqlParenthesizedSetValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlNotInExprRestImpl extends ASTWrapperPsiElement implements ApexSoqlNotInExprRest {

  public ApexSoqlNotInExprRestImpl(ASTNode node) {
    super(node);
  }

  /**
   * Double dispatch: an ApexVisitor gets its specific callback, and any other visitor falls back
   * to the generic element visit of the base class.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor)
      ((ApexVisitor)visitor).visitSoqlNotInExprRest(this);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlBindExpr getSoqlBindExpr() {
    // Returns the first direct child of this type, or null when there is none; the parenthesized
    // set below is looked up the same way and independently.
    return findChildByClass(ApexSoqlBindExpr.class);
  }

  @Override
  @Nullable
  public ApexSoqlParenthesizedSetValue getSoqlParenthesizedSetValue() {
    return findChildByClass(ApexSoqlParenthesizedSetValue.class);
  }

  @Override
  @Nullable
  public PsiElement getIn() {
    return findChildByType(ApexTypes.IN);
  }

  @Override
  @NotNull
  public PsiElement getSoqlNot() {
    // The NOT token is the one required part here, so the not-null lookup treats its absence as an
    // error instead of returning null, while IN, found by token type above, simply yields null
    // when missing.
    return findNotNullChildByType(ApexTypes.SOQL_NOT);
  }

}
