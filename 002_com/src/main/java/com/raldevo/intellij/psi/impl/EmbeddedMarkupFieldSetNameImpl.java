/*
 * PSI node for the name part of a field set reference. Reference resolution is inherited from its
 * mixin parent, and this class adds visitor dispatch and access to the identifier child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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
    // Language visitors get visitFieldSetName, and all others go to the mixin's inherited
    // handling.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Expected to be present for every field set name node, so no null check is needed here.
    EmbeddedMarkupIdentifier child = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    return child;
  }
}
