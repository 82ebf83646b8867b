/*
 * Backs a field-set name node, adding visitor dispatch and access to its required identifier
 * child; reference resolution comes from the mixin it extends.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupFieldSetNameImpl extends EmbeddedMarkupFieldSetNameMixin implements EmbeddedMarkupFieldSetName {

  public EmbeddedMarkupFieldSetNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitFieldSetName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Expects the identifier to be present in a parsed tree; a missing child is reported as an
    // error rather than returned as null.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
