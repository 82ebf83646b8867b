/*
 * Wraps a parsed ORDER BY clause as a PSI element, with accessors for its two keyword tokens and
 * its ordering expression. The keyword getters treat both tokens as required, while the expression
 * getter returns null when no such child exists.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByExpr;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlOrderByClauseImpl extends ASTWrapperPsiElement implements ApexSoqlOrderByClause {

  public ApexSoqlOrderByClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull
                     ApexVisitor visitor) {
    visitor.visitSoqlOrderByClause(this);
  }

  @Override
  public void accept(@NotNull
                     PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlOrderByExpr getSoqlOrderByExpr() {
    // Returns only the first direct child of that type; the individual fields are reached through
    // that expression's field list.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlOrderByExpr.class);
  }

  @Override
  @NotNull
  public PsiElement getBy() {
    // notNullChild throws instead of returning null when the BY token is absent, so callers can
    // rely on the NotNull contract; getOrder works the same way for ORDER.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.BY));
    return psiElement;
  }

  @Override
  @NotNull
  public PsiElement getOrder() {
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.ORDER));
    return psiElement;
  }

}
