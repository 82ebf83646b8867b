/*
 * PSI element for a class name. It sends embedded-markup visitors to visitClassName and exposes
 * its single required identifier, while reference resolution is inherited from
 * EmbeddedMarkupClassNameMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupClassName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupClassNameImpl extends EmbeddedMarkupClassNameMixin implements EmbeddedMarkupClassName {

  public EmbeddedMarkupClassNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitClassName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not embedded-markup visitors fall through to the mixin's inherited accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier child is required here, so this lookup does not return null.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
