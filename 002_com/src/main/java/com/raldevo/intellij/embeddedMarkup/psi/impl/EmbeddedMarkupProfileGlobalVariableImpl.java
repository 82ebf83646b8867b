/*
 * PSI element for the profile global variable in embedded markup. It extends
 * EmbeddedMarkupGlobalVariableMixin and sends markup visitors to visitProfileGlobalVariable. It
 * exposes two children: the PROFILE token, which must be present, and an
 * EmbeddedMarkupProfileField, which may be absent. Contract breaches in accept or getProfile are
 * passed as codes to $$$reportNull$$$0, which throws an exception.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupProfileField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupProfileGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupProfileGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupProfileGlobalVariable {

  public EmbeddedMarkupProfileGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitProfileGlobalVariable(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // A typed markup visitor goes to visitProfileGlobalVariable. Any other visitor gets the
    // behaviour of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupProfileField getProfileField() {
    // Returns null when the element has no profile field child, for example when the profile token
    // appears with no field after it, so callers must check for null.
    return (EmbeddedMarkupProfileField) findChildByClass(EmbeddedMarkupProfileField.class);
  }

  @Override
  @NotNull
  public PsiElement getProfile() {
    // Found by the PROFILE element type rather than by class. If it is absent, code 2 raises an
    // IllegalStateException naming getProfile instead of returning null.
    PsiElement profile = findNotNullChildByType(EmbeddedMarkupTypes.PROFILE);
    if (profile == null) {
      $$$reportNull$$$0(2);
    }
    return profile;
  }

  /**
   * Codes 0 and 1 are a null visitor in accept and give an IllegalArgumentException. Code 2 is a
   * null result from getProfile and gives an IllegalStateException. The message gets two or three
   * arguments depending on which format is chosen.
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
    final Object[] array = new Object[n2];
    switch (n) {
      case 2:
        array[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupProfileGlobalVariableImpl";
        break;
      default:
        array[0] = "visitor";
        break;
    }
    switch (n) {
      case 2:
        array[1] = "getProfile";
        break;
      default:
        array[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupProfileGlobalVariableImpl";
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
