/*
 * PSI node for the request global variable, which holds the REQUEST keyword token. It offers
 * visitor dispatch that prefers the markup visitor's dedicated method, and access to that token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupRequestGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * The request global variable.
 */
public class EmbeddedMarkupRequestGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupRequestGlobalVariable {

  public EmbeddedMarkupRequestGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRequestGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-markup visitors fall back to the superclass handling so generic tree walks still reach
    // this node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getRequest() {
    // The keyword token is treated as required, so a lookup that finds none is not reported as
    // null.
    return findNotNullChildByType(EmbeddedMarkupTypes.REQUEST);
  }

}
