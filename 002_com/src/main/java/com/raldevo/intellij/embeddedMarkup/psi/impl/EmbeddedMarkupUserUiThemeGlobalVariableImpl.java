/*
 * PSI element for a global-variable node whose required child token has type USER_UITHEME; it
 * routes visitors to their dedicated callback and exposes that token.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserUiThemeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
    // Embedded-markup visitors get the specific callback; any other visitor falls back to the
    // generic handling from the mixin.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getUserUitheme() {
    // Requires the token to be present instead of returning null, so the result needs no null
    // check.
    return findNotNullChildByType(EmbeddedMarkupTypes.USER_UITHEME);
  }

}
