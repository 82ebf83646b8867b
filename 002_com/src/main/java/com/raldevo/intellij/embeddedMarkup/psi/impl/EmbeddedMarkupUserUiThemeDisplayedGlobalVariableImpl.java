/*
 * PSI element for a global-variable node whose required child token has type
 * USER_UITHEMEDISPLAYED; it routes visitors to their dedicated callback and exposes that token.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserUiThemeDisplayedGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupUserUiThemeDisplayedGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupUserUiThemeDisplayedGlobalVariable {

  public EmbeddedMarkupUserUiThemeDisplayedGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUserUiThemeDisplayedGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors of the embedded-markup type get the specific callback; any other visitor falls back
    // to the generic handling inherited from the mixin.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getUserUithemedisplayed() {
    // Requires the token to be present rather than returning null, so callers can use the result
    // without a null check.
    return findNotNullChildByType(EmbeddedMarkupTypes.USER_UITHEMEDISPLAYED);
  }

}
