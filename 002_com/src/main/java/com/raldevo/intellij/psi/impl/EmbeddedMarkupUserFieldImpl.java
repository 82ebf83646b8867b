/*
 * Represents a user field name node that must contain an identifier; the references it offers are
 * computed by EmbeddedMarkupUserFieldMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupUserField;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupUserFieldImpl extends EmbeddedMarkupUserFieldMixin implements EmbeddedMarkupUserField {

  public EmbeddedMarkupUserFieldImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUserField(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors receive visitUserField, and other visitors take the inherited generic path.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier child is required by the @NotNull contract, so a node parsed without one
    // breaks callers that expect a value.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
