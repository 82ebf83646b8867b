/*
 * Node for a label namespace holding one required identifier child. The mixin resolves it to a
 * label type or a namespace, and language visitors are routed to visitLabelNamespace while others
 * get the base handling.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelNamespace;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLabelNamespaceImpl extends EmbeddedMarkupLabelNamespaceMixin implements EmbeddedMarkupLabelNamespace {

  public EmbeddedMarkupLabelNamespaceImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLabelNamespace(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // Fails if the parser produced no identifier under this node.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
