/*
 * Represents a locale global-variable node in the embedded-markup PSI tree, built around a parser
 * AST node and sharing behaviour with other global variables through its mixin base. It exposes
 * the required LOCALE token and an optional nested locale property, and routes language visitors
 * to visitLocaleGlobalVariable.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLocaleGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupLocaleProperty;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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
    // Returns the first direct child that is a locale property element, or null when the variable
    // names no property.
    return findChildByClass(EmbeddedMarkupLocaleProperty.class);
  }

  @Override
  @NotNull
  public PsiElement getLocale() {
    PsiElement v = findNotNullChildByType(EmbeddedMarkupTypes.LOCALE);
    return v;
  }

}
