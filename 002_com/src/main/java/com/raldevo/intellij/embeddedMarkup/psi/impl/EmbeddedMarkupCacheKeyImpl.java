/*
 * PSI element for a cache key. It sends embedded-markup visitors to visitCacheKey and exposes its
 * identifier children as a list.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCacheKey;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupCacheKeyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCacheKey {

  public EmbeddedMarkupCacheKeyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCacheKey(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an EmbeddedMarkupVisitor gets the typed callback; any other visitor goes through the
    // inherited ASTWrapperPsiElement handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<EmbeddedMarkupIdentifier> getIdentifierList() {
    // Collects direct children only, in source order; a key with no identifiers yields an empty
    // list, never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, EmbeddedMarkupIdentifier.class);
  }

}
