/*
 * PSI node for an action global variable, built from an AST node that it hands to the shared
 * global-variable mixin. Each child getter searches the node's children on every call and stores
 * nothing, so its result follows edits to the tree. Visitors of this language are sent to their
 * action-specific method, and any other visitor gets the superclass handling.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupActionGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupActionName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupActionGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupActionGlobalVariable {

  public EmbeddedMarkupActionGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitActionGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a visitor of this language's type has the action-specific method, so every other
    // visitor falls back to the generic accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupActionName getActionName() {
    // Returns the first child of the given PSI class, or null when there is none; the two getters
    // below work the same way.
    return findChildByClass(EmbeddedMarkupActionName.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupSobjectType getSobjectType() {
    return findChildByClass(EmbeddedMarkupSobjectType.class);
  }

  @Override
  @NotNull
  public PsiElement getAction() {
    // Finds the action token by its element type, not by PSI class as the getters above do.
    PsiElement child = findNotNullChildByType(EmbeddedMarkupTypes.ACTION);
    return child;
  }

}
