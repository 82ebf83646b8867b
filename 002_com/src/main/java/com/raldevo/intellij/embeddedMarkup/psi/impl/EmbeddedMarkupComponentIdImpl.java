/*
 * PSI element for a component id. It sends embedded-markup visitors to visitComponentId and
 * returns its identifier children, with further behaviour inherited from
 * EmbeddedMarkupComponentIdMixin.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupComponentIdImpl extends EmbeddedMarkupComponentIdMixin implements EmbeddedMarkupComponentId {

  public EmbeddedMarkupComponentIdImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitComponentId(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any other visitor type takes the inherited accept path.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupIdentifier> getIdentifierList() {
    // Collects direct children only, in source order; an id with no identifiers gives an empty
    // list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupIdentifier.class);
  }

}
