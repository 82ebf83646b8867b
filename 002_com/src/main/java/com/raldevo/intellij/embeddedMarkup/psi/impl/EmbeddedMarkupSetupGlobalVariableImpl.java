/*
 * PSI element for a global variable introduced by the setup keyword, with optional custom-setting
 * and custom-setting field-name children. Shared global-variable behaviour comes from
 * EmbeddedMarkupGlobalVariableMixin. Visitors of the markup language get visitSetupGlobalVariable,
 * and others get the generic path. The setup token must exist, while the two optional children
 * read as null when missing.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCustomSetting;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCustomSettingFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSetupGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSetupGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin
    implements
      EmbeddedMarkupSetupGlobalVariable {

  public EmbeddedMarkupSetupGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitSetupGlobalVariable(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // Dispatch is by visitor type: a markup visitor is cast and sent to the typed overload, and
    // anything else goes to the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Nullable
  public EmbeddedMarkupCustomSetting getCustomSetting() {
    // Returns null when no custom setting child exists. The field name below is looked up
    // separately, so this class places no rule on one being present with the other.
    return findChildByClass(EmbeddedMarkupCustomSetting.class);
  }

  @Nullable
  public EmbeddedMarkupCustomSettingFieldName getCustomSettingFieldName() {
    // Also nullable. It searches the direct children by PSI class, independently of
    // getCustomSetting.
    return findChildByClass(EmbeddedMarkupCustomSettingFieldName.class);
  }

  @Override
  @NotNull
  public PsiElement getSetup() {
    // The setup keyword is found by the SETUP element type and must be present. A null lookup is
    // reported with code 2, which throws IllegalStateException.
    PsiElement setup = findNotNullChildByType(EmbeddedMarkupTypes.SETUP);
    if (setup == null) {
      $$$reportNull$$$0(2);
    }
    return setup;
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
        args[0] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupSetupGlobalVariableImpl";
        break;
      default:
        args[0] = "visitor";
        break;
    }
    switch (errorCode) {
      case 2:
        args[1] = "getSetup";
        break;
      default:
        args[1] = "com/raldevo/intellij/embeddedMarkup/psi/impl/EmbeddedMarkupSetupGlobalVariableImpl";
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
