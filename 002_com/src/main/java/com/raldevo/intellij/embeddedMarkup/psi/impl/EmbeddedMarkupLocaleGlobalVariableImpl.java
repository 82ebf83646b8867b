/*
 * Models a global variable whose required LOCALE token may be followed by an optional locale
 * property element. Behavior shared with other global variables comes from the mixin superclass,
 * and visitors dispatch to visitLocaleGlobalVariable.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLocaleGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLocaleProperty;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLocaleGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupLocaleGlobalVariable {

  public EmbeddedMarkupLocaleGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLocaleGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupLocaleProperty getLocaleProperty() {
    // Returns the first direct child implementing the property interface, or null when only the
    // bare locale token was written.
    return findChildByClass(EmbeddedMarkupLocaleProperty.class);
  }

  @Override
  @NotNull
  public PsiElement getLocale() {
    // The LOCALE token is treated as mandatory: findNotNullChildByType fails instead of returning
    // null if the node lacks it, so callers do no null check.
    return findNotNullChildByType(LOCALE);
  }

}
