/*
 * PSI element for a component global variable. It sends embedded-markup visitors to
 * visitComponentGlobalVariable and exposes an optional array index selector, an optional component
 * id and the required COMPONENT token, each looked up among its direct children when its getter is
 * called.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupComponentGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupComponentGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupComponentGlobalVariable {

  public EmbeddedMarkupComponentGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitComponentGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the superclass handling, so generic tree walks still reach this
    // node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Returns null when no array index selector child exists; the component id may be present or
    // absent independently, so check each result on its own.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupComponentId getComponentId() {
    return findChildByClass(EmbeddedMarkupComponentId.class);
  }

  @Override
  @NotNull
  public PsiElement getComponent() {
    // The COMPONENT token is required, so this lookup does not yield null.
    return findNotNullChildByType(EmbeddedMarkupTypes.COMPONENT);
  }

}
