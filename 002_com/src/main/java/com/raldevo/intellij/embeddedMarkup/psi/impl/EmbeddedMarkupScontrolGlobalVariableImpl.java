/*
 * PSI element for a global variable made of the scontrol keyword and an optional scontrol name.
 * Shared global-variable behaviour comes from EmbeddedMarkupGlobalVariableMixin. Markup visitors
 * are dispatched to visitScontrolGlobalVariable, and the getters read child nodes from the tree. A
 * null visitor or a missing keyword token is reported through $$$reportNull$$$0, which throws with
 * a message naming the parameter or method.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupScontrolGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupScontrolName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupScontrolGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupScontrolGlobalVariable {

  public EmbeddedMarkupScontrolGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitScontrolGlobalVariable(this);
  }

  /**
   * Markup visitors get the typed callback. Any other PsiElementVisitor is handled by the
   * superclass's generic accept.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public EmbeddedMarkupScontrolName getScontrolName() {
    // Returns null when no scontrol name child exists, so callers must check the result before
    // use.
    return findChildByClass(EmbeddedMarkupScontrolName.class);
  }

  @Override
  @NotNull
  public PsiElement getScontrol() {
    // The keyword is looked up by the SCONTROL element type, not by PSI class, and it must be
    // present. A null result triggers code 2, which throws IllegalStateException.
    PsiElement scontrol = findNotNullChildByType(EmbeddedMarkupTypes.SCONTROL);
    if (scontrol == null) {
      $$$reportNull$$$0(2);
    }
    return scontrol;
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
        args[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupScontrolGlobalVariableImpl";
        break;
      default:
        args[0] = "visitor";
        break;
    }
    switch (errorCode) {
      case 2:
        args[1] = "getScontrol";
        break;
      default:
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupScontrolGlobalVariableImpl";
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
