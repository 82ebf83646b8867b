/*
 * PSI node for a content asset global variable: a required CONTENTASSET token, optionally followed
 * by a content asset name, with further behaviour inherited from
 * EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupContentAssetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupContentAssetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupContentAssetGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupContentAssetGlobalVariable {

  public EmbeddedMarkupContentAssetGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitContentAssetGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Embedded markup visitors get visitContentAssetGlobalVariable; other visitors go to the
    // superclass accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupContentAssetName getContentAssetName() {
    // Returns null when the variable is written without a name, so callers must check before
    // resolving it.
    return findChildByClass(EmbeddedMarkupContentAssetName.class);
  }

  @Override
  @NotNull
  public PsiElement getContentasset() {
    // The keyword token must be present; findNotNullChildByType fails instead of returning null if
    // the tree lacks it.
    return findNotNullChildByType(EmbeddedMarkupTypes.CONTENTASSET);
  }

}
