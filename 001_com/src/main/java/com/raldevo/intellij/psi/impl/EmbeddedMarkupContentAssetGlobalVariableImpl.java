/*
 * PSI node for a content-asset global variable in embedded markup. It sends visitors of the markup
 * language to their dedicated visit method and exposes two children: an optional asset name,
 * looked up by class, and the required keyword token, looked up by element type.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupContentAssetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupContentAssetName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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
    // Markup visitors get the content-asset callback; any other visitor falls back to the generic
    // handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupContentAssetName getContentAssetName() {
    // Returns null when no name node sits under this element.
    return findChildByClass(EmbeddedMarkupContentAssetName.class);
  }

  @Override
  @NotNull
  public PsiElement getContentasset() {
    // The lookup fails instead of returning null if the token is missing, so callers can use the
    // result without a null check.
    return findNotNullChildByType(EmbeddedMarkupTypes.CONTENTASSET);
  }

}
