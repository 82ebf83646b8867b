/*
 * Implements the PSI node for the field name inside a user global variable; reference resolution
 * is inherited from the mixin superclass, and this class adds visitor dispatch and the identifier
 * accessor.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
    // A language visitor gets visitUserField; any other visitor falls back to the superclass's
    // generic handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The accessor is declared never to return null, so callers can use the identifier without a
    // null check.
    EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    return identifier;
  }

}
