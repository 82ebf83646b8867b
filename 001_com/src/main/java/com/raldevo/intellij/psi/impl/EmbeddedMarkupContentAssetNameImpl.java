/*
 * PSI node for the name part of a content-asset reference. It routes visitors and exposes its
 * required identifier child, while reference resolution comes from the mixin it extends.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupContentAssetName;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupContentAssetNameImpl extends EmbeddedMarkupContentAssetNameMixin implements EmbeddedMarkupContentAssetName {

  public EmbeddedMarkupContentAssetNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitContentAssetName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only markup visitors reach the name-specific callback; others take the superclass path.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Fails rather than returning null, so the parse tree must always hold an identifier under a
    // name node.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
