/*
 * Tree element for an asset global variable, built on the shared global-variable mixin. It pairs a
 * required ASSET token with an optional asset-name part, both found by searching children on each
 * call, and sends language visitors to visitAssetGlobalVariable.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAssetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAssetGlobalVariableAssetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAssetGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupAssetGlobalVariable {

  public EmbeddedMarkupAssetGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitAssetGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupAssetGlobalVariableAssetName getAssetGlobalVariableAssetName() {
    // Null when the parse produced no asset-name part, so callers must check before going deeper.
    return findChildByClass(EmbeddedMarkupAssetGlobalVariableAssetName.class);
  }

  @Override
  @NotNull
  public PsiElement getAsset() {
    // Non-null lookup: callers may use the ASSET token without a null check.
    return findNotNullChildByType(EmbeddedMarkupTypes.ASSET);
  }

}
