/*
 * Wraps the parse-tree node for a label global variable, exposing its optional array index
 * selector, label name and label namespace children plus the required label keyword token.
 * Visitors are dispatched like the other nodes here: language visitors reach
 * visitLabelGlobalVariable, and the rest go to the mixin. The label name mixin reads
 * getLabelNamespace from this node to decide which namespace a bare label name belongs to.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLabelGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupLabelGlobalVariable {

  public EmbeddedMarkupLabelGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLabelGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelName getLabelName() {
    return findChildByClass(EmbeddedMarkupLabelName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLabelNamespace getLabelNamespace() {
    // Returns null when no namespace child was parsed, and the label name then takes its namespace
    // from other sources.
    return findChildByClass(EmbeddedMarkupLabelNamespace.class);
  }

  @Override
  @NotNull
  public PsiElement getLabel() {
    return findNotNullChildByType(EmbeddedMarkupTypes.LABEL);
  }

}
