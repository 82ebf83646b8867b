/*
 * Models an asset global variable node: a required asset token plus an optional child node for the
 * asset name. It extends the global variable mixin, so the visitor fallback goes through that
 * class rather than straight to the basic wrapper.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupAssetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupAssetGlobalVariableAssetName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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
    return findChildByClass(EmbeddedMarkupAssetGlobalVariableAssetName.class);
  }

  @Override
  @NotNull
  public PsiElement getAsset() {
    // Uses the not-null lookup because the interface promises a non-null result; the token is
    // searched for among direct children only.
    PsiElement _result = findNotNullChildByType(EmbeddedMarkupTypes.ASSET);

    return _result;
  }
}
