/*
 * Gives the parse-tree node for an iframe-resource global variable typed access to its parts and
 * routes visitors to it. Language visitors get their dedicated visit method, and any other visitor
 * falls back to the base handling from the mixin. The resource name child is optional, but the
 * iframe-resource keyword token must be present.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIframeResourceGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupResourceName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupIframeResourceGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupIframeResourceGlobalVariable {

  public EmbeddedMarkupIframeResourceGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitIframeResourceGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a language visitor reaches visitIframeResourceGlobalVariable, while generic
    // platform visitors still walk this node through the inherited accept.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupResourceName getResourceName() {
    return findChildByClass(EmbeddedMarkupResourceName.class);
  }

  @Override
  @NotNull
  public PsiElement getIframeresource() {
    return findNotNullChildByType(EmbeddedMarkupTypes.IFRAMERESOURCE);
  }

}
