/*
 * Represents a network global variable in embedded markup as a PSI node. It has a NETWORK token,
 * which is required, and may also have a COMMON_NAME or a NETWORK_NETWORKURLFORUSEREMAILS child
 * token. Language visitors are routed to visitNetworkGlobalVariable. Behaviour shared by global
 * variables comes from EmbeddedMarkupGlobalVariableMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupNetworkGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
    // A null visitor is rejected with IllegalArgumentException through index 0.
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitNetworkGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // An EmbeddedMarkupVisitor gets visitNetworkGlobalVariable. Any other visitor goes to the
    // generic superclass handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getCommonName() {
    // This token is optional, so the method returns null when no COMMON_NAME child is present.
    return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
  }

  @Override
  @NotNull
  public PsiElement getNetwork() {
    // The NETWORK token is mandatory. If it is missing, the check below raises
    // IllegalStateException through index 2 instead of returning null.
    PsiElement element = findNotNullChildByType(EmbeddedMarkupTypes.NETWORK);
    if (element == null) {
      $$$reportNull$$$0(2);
    }

    return element;
  }

  @Override
  @Nullable
  public PsiElement getNetworkNetworkurlforuseremails() {
    // This token is optional and may be null, so callers must check the result before using it.
    return findChildByType(EmbeddedMarkupTypes.NETWORK_NETWORKURLFORUSEREMAILS);
  }

  private static void $$$reportNull$$$0(int i) {
    String message_pattern = (i == 2)
      ? "@NotNull method %s.%s must not return null"
      : "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    Object[] objects = new Object[3];
    switch (i) {
      default:
        objects[0] = "visitor";
        break;
      case 2:
        objects[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupNetworkGlobalVariableImpl";
        break;
    }
    switch (i) {
      default:
        objects[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupNetworkGlobalVariableImpl";
        break;
      case 2:
        objects[1] = "getNetwork";
        break;
    }
    switch (i) {
      default:
        objects[2] = "accept";
        break;
      case 2:
        break;
    }
    String message = String.format(message_pattern, objects);
    throw (i != 2) ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
