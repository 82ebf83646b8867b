/*
 * PSI element for a field name that follows the profile global in embedded markup. It sends
 * visitors to visitProfileField and exposes its one identifier child, while resolving the field to
 * a declaration is done by EmbeddedMarkupProfileFieldMixin, which it extends. Contract breaches
 * are passed as codes to $$$reportNull$$$0, which throws an exception.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupProfileField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupProfileFieldImpl extends EmbeddedMarkupProfileFieldMixin implements EmbeddedMarkupProfileField {

  public EmbeddedMarkupProfileFieldImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitProfileField(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // Typed markup visitors get visitProfileField. Every other visitor goes to the superclass
    // implementation.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // A missing identifier is turned into an IllegalStateException through code 2 instead of a
    // null return.
    EmbeddedMarkupIdentifier identifier = findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
    if (identifier == null) {
      $$$reportNull$$$0(2);
    }
    return identifier;
  }

  /**
   * Codes 0 and 1 mean a null visitor in accept and give an IllegalArgumentException naming
   * "visitor". Code 2 means getIdentifier found nothing and gives an IllegalStateException whose
   * message names the class and getIdentifier.
   */
  private static void $$$reportNull$$$0(int n) {
    String format;
    switch (n) {
      case 2:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    int n2;
    switch (n) {
      case 2:
        n2 = 2;
        break;
      default:
        n2 = 3;
        break;
    }
    // The number of slots follows the format: two for the return message, three for the argument
    // message.
    final Object[] array = new Object[n2];
    switch (n) {
      case 2:
        array[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupProfileFieldImpl";
        break;
      default:
        array[0] = "visitor";
        break;
    }
    switch (n) {
      case 2:
        array[1] = "getIdentifier";
        break;
      default:
        array[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupProfileFieldImpl";
        break;
    }
    switch (n) {
      case 2:
        break;
      default:
        array[2] = "accept";
        break;
    }
    final String format2 = String.format(format, array);
    RuntimeException ex;
    switch (n) {
      case 2:
        ex = new IllegalStateException(format2);
        break;
      default:
        ex = new IllegalArgumentException(format2);
        break;
    }
    throw ex;
  }
}
