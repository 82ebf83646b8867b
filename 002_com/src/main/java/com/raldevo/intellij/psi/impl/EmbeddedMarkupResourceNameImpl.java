/*
 * PSI node for a static resource name inside a resource global variable. Resolution to resource
 * files comes from its mixin, and this class adds visitor dispatch and its required identifier
 * child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * The resource name of a static resource.
 */
public class EmbeddedMarkupResourceNameImpl extends EmbeddedMarkupResourceNameMixin implements EmbeddedMarkupResourceName {

  public EmbeddedMarkupResourceNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitResourceName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-markup visitors fall through to the superclass handling so generic tree walks still
    // reach this node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
