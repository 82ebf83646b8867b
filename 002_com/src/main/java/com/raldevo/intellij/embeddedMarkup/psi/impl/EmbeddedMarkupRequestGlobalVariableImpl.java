/*
 * PSI node for the request global variable in embedded markup. It sends language visitors to
 * visitRequestGlobalVariable, lets other visitors take the generic path, and exposes its single
 * request keyword token.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRequestGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupRequestGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupRequestGlobalVariable {

  public EmbeddedMarkupRequestGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRequestGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getRequest() {
    // The request token must be present, so a missing one is reported as an error rather than
    // returned as null.
    return findNotNullChildByType(EmbeddedMarkupTypes.REQUEST);
  }

}
