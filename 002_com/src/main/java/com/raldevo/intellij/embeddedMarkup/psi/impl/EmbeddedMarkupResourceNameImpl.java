/*
 * PSI element for a resource name in embedded markup. It sends markup visitors to the typed
 * visitResourceName callback and exposes its required identifier child. Reference resolution is
 * inherited from EmbeddedMarkupResourceNameMixin. A null visitor or a missing identifier is passed
 * to $$$reportNull$$$0, which throws an exception whose message names the offending parameter or
 * method.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupResourceNameImpl extends EmbeddedMarkupResourceNameMixin implements EmbeddedMarkupResourceName {

  public EmbeddedMarkupResourceNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitResourceName(this);
  }

  /**
   * Markup visitors are routed to the typed overload so they reach visitResourceName. Any other
   * visitor falls back to the generic element handling in the superclass.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier is a mandatory child. If the lookup yields null, code 2 makes
    // $$$reportNull$$$0 throw IllegalStateException, so null is never returned.
    EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    if (identifier == null) {
      $$$reportNull$$$0(2);
    }
    return identifier;
  }

  private static void $$$reportNull$$$0(int errorCode) {
    String message;
    switch (errorCode) {
      case 2:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }

    int argCount;
    switch (errorCode) {
      case 2:
        argCount = 2;
        break;
      default:
        argCount = 3;
        break;
    }
    Object[] args = new Object[argCount];
    switch (errorCode) {
      case 2:
        args[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupResourceNameImpl";
        break;
      default:
        args[0] = "visitor";
        break;
    }
    switch (errorCode) {
      case 2:
        args[1] = "getIdentifier";
        break;
      default:
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupResourceNameImpl";
        break;
    }
    switch (errorCode) {
      case 2:
        break;
      default:
        args[2] = "accept";
        break;
    }
    String exceptionMessage = String.format(message, args);
    switch (errorCode) {
      case 2:
        throw new IllegalStateException(exceptionMessage);
      default:
        throw new IllegalArgumentException(exceptionMessage);
    }
  }

}
