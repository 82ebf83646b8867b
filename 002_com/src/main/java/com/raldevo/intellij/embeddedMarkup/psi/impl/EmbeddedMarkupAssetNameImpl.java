/*
 * Tree element for an asset name whose content is an ASSET_SLDS token; language visitors reach
 * visitAssetName, others the generic element visit.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAssetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupAssetNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupAssetName {

  public EmbeddedMarkupAssetNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitAssetName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatch depends on the visitor's runtime type, not the declared parameter type.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAssetSlds() {
    // Inherited from ASTWrapperPsiElement, findNotNullChildByType throws an AssertionError when no
    // ASSET_SLDS child exists, so callers never receive null.
    return findNotNullChildByType(EmbeddedMarkupTypes.ASSET_SLDS);
  }

}
