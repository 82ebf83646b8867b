/*
 * PSI node for a profile field name in embedded markup: reference resolution is inherited from
 * EmbeddedMarkupProfileFieldMixin, and this class adds visitor dispatch and access to the
 * identifier child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupProfileField;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupProfileFieldImpl extends EmbeddedMarkupProfileFieldMixin implements EmbeddedMarkupProfileField {

  public EmbeddedMarkupProfileFieldImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitProfileField(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get visitProfileField; other visitors fall back to the superclass handling.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept((EmbeddedMarkupVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier child must be present, since findNotNullChildByClass is used rather than a
    // nullable lookup.
    return (EmbeddedMarkupIdentifier) findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }
}
