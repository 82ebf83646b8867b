/*
 * PSI node for the method name part of a remoteaction expression. Reference resolution comes from
 * the mixin it extends, while this class adds visitor dispatch and access to its identifier child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * The method name for a remote action.
 */
public class EmbeddedMarkupRemoteActionMethodNameImpl extends EmbeddedMarkupRemoteActionMethodNameMixin implements EmbeddedMarkupRemoteActionMethodName {

  public EmbeddedMarkupRemoteActionMethodNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRemoteActionMethodName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier child is treated as required: a missing one is not reported as null, unlike
    // the optional children of the enclosing variable.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
