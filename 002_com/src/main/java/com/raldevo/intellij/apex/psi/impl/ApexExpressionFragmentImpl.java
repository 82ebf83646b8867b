/*
 * Builds the PSI element for an expression fragment, exposing its one child expression and sending
 * Apex visitors to visitExpressionFragment while other visitors get the generic element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexExpressionFragment;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexExpressionFragmentImpl extends ASTWrapperPsiElement implements ApexExpressionFragment {

  public ApexExpressionFragmentImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitExpressionFragment(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors reach the typed callback; any other visitor falls back to the standard
    // ASTWrapperPsiElement traversal.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexExpression getExpression() {
    // Only direct children are searched, so the first ApexExpression child is returned and deeper
    // nested expressions are not considered.
    ApexExpression expression = PsiTreeUtil.getChildOfType(this, ApexExpression.class);
    return notNullChild(expression);
  }

}
