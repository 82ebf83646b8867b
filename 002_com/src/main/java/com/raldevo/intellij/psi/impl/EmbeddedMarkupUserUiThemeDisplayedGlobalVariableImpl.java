/*
 * PSI element for the global variable built around the USER_UITHEMEDISPLAYED token in embedded
 * markup. Markup visitors are dispatched to visitUserUiThemeDisplayedGlobalVariable and other
 * visitors take the inherited path. The only child accessor returns the required token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupUserUiThemeDisplayedGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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
    // The instanceof check sends markup-aware visitors to the specific callback and leaves generic
    // PSI visitors on the default traversal.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept(((EmbeddedMarkupVisitor) visitor));
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public PsiElement getUserUithemedisplayed() {
    // A missing token makes this lookup fail rather than return null.
    PsiElement userUithemedisplayed = findNotNullChildByType(EmbeddedMarkupTypes.USER_UITHEMEDISPLAYED);
    return userUithemedisplayed;
  }
}
