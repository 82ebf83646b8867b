/*
 * Represents a network global-variable node in the embedded-markup PSI tree, built on the shared
 * global-variable mixin. It exposes the required NETWORK token plus two optional tokens found
 * among the node's direct children, and routes language visitors to visitNetworkGlobalVariable.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupNetworkGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupNetworkGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupNetworkGlobalVariable {

  public EmbeddedMarkupNetworkGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitNetworkGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getCommonName() {
    // Returns the first direct COMMON_NAME child, or null when the text omits it.
    return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
  }

  @Override
  @NotNull
  public PsiElement getNetwork() {
    // Unlike the optional getters, this one is declared non-null, because the node is expected to
    // always carry a NETWORK token.
    PsiElement v = findNotNullChildByType(EmbeddedMarkupTypes.NETWORK);
    return v;
  }

  @Override
  @Nullable
  public PsiElement getNetworkNetworkurlforuseremails() {
    return findChildByType(EmbeddedMarkupTypes.NETWORK_NETWORKURLFORUSEREMAILS);
  }

}
