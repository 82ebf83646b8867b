/*
 * Tree element that holds the name part of an asset global variable. It only hands out its nested
 * asset-name child and takes part in visitor dispatch, sending language visitors to
 * visitAssetGlobalVariableAssetName.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAssetGlobalVariableAssetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupAssetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAssetGlobalVariableAssetNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupAssetGlobalVariableAssetName {

  public EmbeddedMarkupAssetGlobalVariableAssetNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitAssetGlobalVariableAssetName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-language visitors fall back to the generic element visit of ASTWrapperPsiElement.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupAssetName getAssetName() {
    // First asset-name child or null; the search runs anew on each call, so it follows edits to
    // the tree.
    return findChildByClass(EmbeddedMarkupAssetName.class);
  }

}
