/*
 * PSI node for the resource global variable in embedded markup. Visitors are dispatched to
 * visitResourceGlobalVariable, and the node exposes the required resource keyword token plus an
 * optional resource name and an optional array-index selector.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupResourceGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupResourceGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupResourceGlobalVariable {

  public EmbeddedMarkupResourceGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitResourceGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Only the first array-index selector child is returned, and the result is null when the
    // markup has none.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupResourceName getResourceName() {
    // Null when no resource name child exists, so callers must handle a bare resource keyword.
    return findChildByClass(EmbeddedMarkupResourceName.class);
  }

  @Override
  @NotNull
  public PsiElement getResource() {
    // Unlike the two optional parts, the keyword token is required and is never returned as null.
    return findNotNullChildByType(EmbeddedMarkupTypes.RESOURCE);
  }

}
