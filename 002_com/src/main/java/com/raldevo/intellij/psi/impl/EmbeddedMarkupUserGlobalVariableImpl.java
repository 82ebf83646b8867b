/*
 * Represents a user global variable: a required USER keyword token plus an optional user field
 * node, with visits routed to visitUserGlobalVariable.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupUserField;
import com.raldevo.intellij.psi.EmbeddedMarkupUserGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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
    // Other visitor types fall back to the superclass's generic handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserField getUserField() {
    // Returns null when the node holds only the keyword and no field child.
    return findChildByClass(EmbeddedMarkupUserField.class);
  }

  @Override
  @NotNull
  public PsiElement getUser() {
    // This token is required; the @NotNull contract relies on the grammar always including it.
    return findNotNullChildByType(EmbeddedMarkupTypes.USER);
  }

}
