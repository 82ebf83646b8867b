/*
 * Node for a label name whose only typed child is a required identifier. Resolution to custom
 * label definitions comes from the mixin it extends, and language visitors are routed to
 * visitLabelName.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLabelNameImpl extends EmbeddedMarkupLabelNameMixin implements EmbeddedMarkupLabelName {

  public EmbeddedMarkupLabelNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLabelName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Expects the identifier to exist, so a label name node parsed without one breaks this
    // contract.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
