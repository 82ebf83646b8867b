/*
 * Tree element for a browser global variable, sharing the global-variable mixin with the asset
 * variant. It holds a required BROWSER token and an optional browser-property child, both looked
 * up among the children on each call, and sends language visitors to visitBrowserGlobalVariable.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupBrowserGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupBrowserProperty;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupBrowserGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupBrowserGlobalVariable {

  public EmbeddedMarkupBrowserGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitBrowserGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupBrowserProperty getBrowserProperty() {
    // Null when the parse has no property child, so check before reading its tokens.
    return findChildByClass(EmbeddedMarkupBrowserProperty.class);
  }

  @Override
  @NotNull
  public PsiElement getBrowser() {
    // Callers may rely on the BROWSER token being present.
    return findNotNullChildByType(EmbeddedMarkupTypes.BROWSER);
  }

}
