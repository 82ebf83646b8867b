/*
 * PSI element for a selector in embedded markup: a plain tree wrapper whose one typed child is an
 * array index selector. Markup visitors are dispatched to visitSelector, and other visitors go
 * through the generic superclass path. A null node, a null visitor or a missing array index
 * selector is reported by $$$reportNull$$$0. That method throws an exception naming the failing
 * parameter or method.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupSelectorImpl extends ASTWrapperPsiElement implements EmbeddedMarkupSelector {

  /**
   * The superclass constructor runs before the null check because Java requires the super call to
   * come first. A null node then gives code 0.
   */
  public EmbeddedMarkupSelectorImpl(@NotNull ASTNode node) {
    super(node);
    if (node == null) {
      $$$reportNull$$$0(0);
    }
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    visitor.visitSelector(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(2);
    }
    // Markup visitors reach visitSelector through the typed overload, and all others use the
    // superclass accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // The array index selector is a required child. A null lookup gives code 3 and an
    // IllegalStateException.
    EmbeddedMarkupArrayIndexSelector arrayIndexSelector = findNotNullChildByClass(EmbeddedMarkupArrayIndexSelector.class);
    if (arrayIndexSelector == null) {
      $$$reportNull$$$0(3);
    }
    return arrayIndexSelector;
  }

  private static void $$$reportNull$$$0(int errorCode) {
    String message;
    switch (errorCode) {
      case 3:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }

    int argCount;
    switch (errorCode) {
      case 3:
        argCount = 2;
        break;
      default:
        argCount = 3;
        break;
    }
    Object[] args = new Object[argCount];
    switch (errorCode) {
      default:
        args[0] = "node";
        break;
      case 1:
      case 2:
        args[0] = "visitor";
        break;
      case 3:
        args[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupSelectorImpl";
        break;
    }
    switch (errorCode) {
      case 3:
        args[1] = "getArrayIndexSelector";
        break;
      default:
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupSelectorImpl";
        break;
    }
    switch (errorCode) {
      default:
        args[2] = "<init>";
        break;
      case 1:
      case 2:
        args[2] = "accept";
        break;
      case 3:
        break;
    }
    String exceptionMessage = String.format(message, args);
    switch (errorCode) {
      case 3:
        throw new IllegalStateException(exceptionMessage);
      default:
        throw new IllegalArgumentException(exceptionMessage);
    }
  }

}
