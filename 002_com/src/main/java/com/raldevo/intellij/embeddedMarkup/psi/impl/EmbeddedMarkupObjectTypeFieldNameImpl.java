/*
 * Implements the parse-tree element for a field name inside an object-type global variable. It
 * provides visitor dispatch and access to its required identifier child. Resolution to the
 * matching field declaration is inherited from the mixin superclass.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupObjectTypeFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupObjectTypeFieldNameImpl extends EmbeddedMarkupObjectTypeFieldNameMixin implements EmbeddedMarkupObjectTypeFieldName {

  /**
   * The node is not checked here; the mixin constructor called through super(node) performs the
   * null check.
   */
  public EmbeddedMarkupObjectTypeFieldNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    // Double dispatch: language visitors get the field-name-specific callback.
    visitor.visitObjectTypeFieldName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // Any other PsiElementVisitor falls back to the generic handling in the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier is mandatory for this node, so a missing one surfaces as an
    // IllegalStateException from the helper rather than as a null return.
    EmbeddedMarkupIdentifier _result_ = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    if (_result_ == null) {
      $$$reportNull$$$0(2);
    }
    return _result_;
  }

  /**
   * Indices 0 and 1 report a null visitor argument in accept and throw IllegalArgumentException.
   * Index 2 reports a null result from getIdentifier, fills only two format arguments and throws
   * IllegalStateException.
   */
  private static void $$$reportNull$$$0(int index) {
    String message;
    switch (index) {
      case 2:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] args;
    switch (index) {
      case 2:
        args = new Object[2];
        break;
      default:
        args = new Object[3];
        break;
    }
    switch (index) {
      case 2:
        args[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupObjectTypeFieldNameImpl";
        break;
      default:
        args[0] = "visitor";
        break;
    }
    switch (index) {
      case 2:
        args[1] = "getIdentifier";
        break;
      default:
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupObjectTypeFieldNameImpl";
        break;
    }
    switch (index) {
      case 2:
        break;
      default:
        args[2] = "accept";
        break;
    }
    String exceptionMessage = String.format(message, args);
    switch (index) {
      case 2:
        throw new IllegalStateException(exceptionMessage);
      default:
        throw new IllegalArgumentException(exceptionMessage);
    }
  }
}
