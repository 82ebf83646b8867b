/*
 * Implements the PSI node for the user global variable. Language visitors are routed to
 * visitUserGlobalVariable, getUser returns the required USER child, and getUserField returns the
 * optional field child, whose references the field mixin resolves.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupUserGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupUserGlobalVariable {

  public EmbeddedMarkupUserGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUserGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A language visitor gets visitUserGlobalVariable; any other visitor falls back to the
    // superclass's generic handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserField getUserField() {
    // Null when the variable has no field child, so callers must handle that case before resolving
    // a field.
    return findChildByClass(EmbeddedMarkupUserField.class);
  }

  @Override
  @NotNull
  public PsiElement getUser() {
    // The child is looked up by element type USER rather than by class, since it is a plain
    // PsiElement; the accessor is declared never to return null.
    PsiElement user = findNotNullChildByType(EmbeddedMarkupTypes.USER);
    return user;
  }

}
