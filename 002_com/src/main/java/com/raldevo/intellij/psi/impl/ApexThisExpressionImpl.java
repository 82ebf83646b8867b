/*
 * Wraps a parsed Apex `this` expression node. `accept` sends Apex visitors to
 * `visitThisExpression` and hands any other visitor to the parent class. The getters look up
 * direct children of the node on every call and store nothing. The reference expression and
 * selectors are optional, so their getters return null when absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexThisExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexThisExpressionImpl extends ApexExpressionImpl implements ApexThisExpression {

  public ApexThisExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitThisExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Generic PSI visitors take the inherited path, so only an `ApexVisitor` reaches the
    // Apex-specific callback.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexRefExpression getRefExpression() {
    return PsiTreeUtil.getChildOfType(this, ApexRefExpression.class);
  }

  @Override
  @Nullable
  public ApexSelectors getSelectors() {
    return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
  }

  @Override
  @NotNull
  public PsiElement getThis() {
    // The `THIS` token is declared non-null, so the lookup is routed through `notNullChild`
    // instead of returning null.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.THIS));
    return psiElement;
  }

}
