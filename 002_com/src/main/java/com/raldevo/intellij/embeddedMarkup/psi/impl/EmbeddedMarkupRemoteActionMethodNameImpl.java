/*
 * PSI node for the method name inside a remote-action global variable. The code here only does
 * visitor dispatch and child access, while reference resolution comes from the mixin superclass.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupRemoteActionMethodName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupRemoteActionMethodNameImpl extends EmbeddedMarkupRemoteActionMethodNameMixin implements EmbeddedMarkupRemoteActionMethodName {

  public EmbeddedMarkupRemoteActionMethodNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRemoteActionMethodName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public EmbeddedMarkupIdentifier getIdentifier() {
    // The identifier child is required by this node, so a missing one is reported as an error
    // instead of being returned as null.
    return findNotNullChildByClass(EmbeddedMarkupIdentifier.class);
  }

}
