/*
 * Wraps an asset name node whose one required part is a token of the ASSET_SLDS type, with visitor
 * dispatch to visitAssetName.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupAssetName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupAssetNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupAssetName {
  public EmbeddedMarkupAssetNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitAssetName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getAssetSlds() {
    // The not-null lookup lets callers skip a null check; it looks only at direct children and
    // returns the first token of that type.
    PsiElement _result = findNotNullChildByType(EmbeddedMarkupTypes.ASSET_SLDS);

    return _result;
  }
}
