/*
 * PSI element for the global variable built around the USER_UITHEME token in embedded markup.
 * Markup visitors go to visitUserUiThemeGlobalVariable and any other visitor gets the inherited
 * handling. getUserUitheme returns the required token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupUserUiThemeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupUserUiThemeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupUserUiThemeGlobalVariable {

  public EmbeddedMarkupUserUiThemeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUserUiThemeGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only markup-aware visitors get the specific callback; generic visitors keep the default PSI
    // behaviour.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept(((EmbeddedMarkupVisitor) visitor));
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public PsiElement getUserUitheme() {
    // A missing token makes this lookup fail instead of returning null.
    PsiElement userUitheme = findNotNullChildByType(EmbeddedMarkupTypes.USER_UITHEME);
    return userUitheme;
  }
}
