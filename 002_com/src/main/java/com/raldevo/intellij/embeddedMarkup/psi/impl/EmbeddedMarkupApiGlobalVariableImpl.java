/*
 * PSI element for an API global variable that pairs a required API keyword token with an optional
 * API name element. Shared global-variable behaviour comes from the mixin superclass, and language
 * visitors are routed to visitApiGlobalVariable.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupApiGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupApiName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Extends the global-variable mixin instead of the plain AST wrapper, so behaviour defined there
 * applies to this element as well.
 */
public class EmbeddedMarkupApiGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupApiGlobalVariable {

  public EmbeddedMarkupApiGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitApiGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupApiName getApiName() {
    // Null when the variable has only the API keyword and no name child yet, for example while the
    // user is still typing.
    return findChildByClass(EmbeddedMarkupApiName.class);
  }

  @Override
  @NotNull
  public PsiElement getApi() {
    // Declared non-null: the lookup treats a missing API token as an error instead of returning
    // null, so callers need no null check.
    return findNotNullChildByType(API);
  }

}
