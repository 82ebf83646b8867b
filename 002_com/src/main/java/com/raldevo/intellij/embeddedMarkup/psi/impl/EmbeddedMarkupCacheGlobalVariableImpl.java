/*
 * PSI element for a cache global variable. It sends embedded-markup visitors to
 * visitCacheGlobalVariable. Its getters search its direct children on each call: the cache key and
 * merge field are optional, while the CACHE token must be present.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCacheGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCacheKey;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCacheMergeField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCacheGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupCacheGlobalVariable {

  public EmbeddedMarkupCacheGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  /**
   * This is the typed half of the double dispatch, reached from the generic accept below when the
   * visitor is an EmbeddedMarkupVisitor.
   */
  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCacheGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the superclass handling, so generic platform tree walks still
    // reach this node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupCacheKey getCacheKey() {
    return findChildByClass(EmbeddedMarkupCacheKey.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupCacheMergeField getCacheMergeField() {
    return findChildByClass(EmbeddedMarkupCacheMergeField.class);
  }

  @Override
  @NotNull
  public PsiElement getCache() {
    // The CACHE token is required, so this lookup does not report a missing token as null the way
    // the two getters above do.
    return findNotNullChildByType(EmbeddedMarkupTypes.CACHE);
  }

}
