/*
 * Represents a message channel name inside embedded markup as a PSI node. It routes language
 * visitors to visitMessageChannelName and exposes the identifier child, which is required.
 * Reference resolution is inherited from EmbeddedMarkupMessageChannelNameMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupMessageChannelName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupMessageChannelNameImpl extends EmbeddedMarkupMessageChannelNameMixin implements EmbeddedMarkupMessageChannelName {
  public EmbeddedMarkupMessageChannelNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    // A null visitor is rejected with IllegalArgumentException through index 0 before any dispatch
    // happens.
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitMessageChannelName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // Double dispatch: an EmbeddedMarkupVisitor gets the specific visit call, and any other
    // PsiElementVisitor falls back to the generic handling in the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // An identifier child is expected. If none is found, the check below throws
    // IllegalStateException rather than letting null escape a @NotNull method.
    EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    if (identifier == null) {
      $$$reportNull$$$0(2);
    }

    return identifier;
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
        objects[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMessageChannelNameImpl";
        break;
    }
    switch (i) {
      default:
        objects[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupMessageChannelNameImpl";
        break;
      case 2:
        objects[1] = "getIdentifier";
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
