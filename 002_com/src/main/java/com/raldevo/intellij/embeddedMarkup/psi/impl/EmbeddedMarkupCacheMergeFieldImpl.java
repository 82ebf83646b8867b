/*
 * PSI element for a cache merge field. It sends embedded-markup visitors to visitCacheMergeField
 * and exposes two optional tokens, CACHE_ORG and CACHE_SESSION, each found by element type among
 * its direct children.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCacheMergeField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCacheMergeFieldImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCacheMergeField {

  public EmbeddedMarkupCacheMergeFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCacheMergeField(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed visitors get visitCacheMergeField; every other visitor falls back to the inherited
    // generic handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getCacheOrg() {
    // Returns the first direct child of type CACHE_ORG, or null when there is none; callers should
    // check both getters, since either may be absent.
    return findChildByType(EmbeddedMarkupTypes.CACHE_ORG);
  }

  @Override
  @Nullable
  public PsiElement getCacheSession() {
    // Same lookup for the CACHE_SESSION token, returning null when the field has no such child.
    return findChildByType(EmbeddedMarkupTypes.CACHE_SESSION);
  }

}
