/*
 * Wraps the asset-name part of an asset global variable, giving typed access to that name and
 * routing language visitors to visitAssetGlobalVariableAssetName.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupAssetGlobalVariableAssetName;
import com.raldevo.intellij.psi.EmbeddedMarkupAssetName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupAssetGlobalVariableAssetNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupAssetGlobalVariableAssetName {
  public EmbeddedMarkupAssetGlobalVariableAssetNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitAssetGlobalVariableAssetName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Anything but a language visitor goes to the inherited accept, which keeps generic tree
    // walkers working on this node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupAssetName getAssetName() {
    // Null when the node has no asset name child.
    return findChildByClass(EmbeddedMarkupAssetName.class);
  }
}
