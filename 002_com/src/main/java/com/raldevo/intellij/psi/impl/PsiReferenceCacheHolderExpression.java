/*
 * Base class for expressions whose references are computed by subclasses and kept in a
 * PsiReferenceCache bound to this element. getReference and getReferences are final, so every
 * request goes through the cache. The cache returns an empty array when the element is invalid or
 * the product is disabled.
 */
package com.raldevo.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * An expression that holds a cache for PsiReferences
 *
 */
public abstract class PsiReferenceCacheHolderExpression extends ApexExpressionImpl implements PsiReferenceCache.PsiReferenceCacheHolder {

  /**
   * The anonymous cache forwards its computation to this expression's abstract doGetReferences, so
   * the cache owns storage while subclasses own lookup.
   */
  private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
      return PsiReferenceCacheHolderExpression.this.doGetReferences();
    }
  };

  public PsiReferenceCacheHolderExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean canResolve() {
    // True only when the cache yields at least one reference, computing them through the cache if
    // needed.
    return !ArrayUtil.isEmpty(getReferences());
  }

  @Override
  @NotNull
  public TextRange getReferenceTextRange() {
    // The element's range within the file, not a range relative to the element.
    TextRange textRange = getTextRange();

    return textRange;
  }

  @Override
  public final PsiReference getReference() {
    // Yields null with no references, the single reference when there is one, and a
    // multi-reference over all of them otherwise.
    return referenceCache.getReference();
  }

  @Override
  @NotNull
  public final PsiReference[] getReferences() {
    PsiReference[] references = referenceCache.getReferences();

    return references;
  }

  protected abstract Collection<? extends PsiReference> doGetReferences();
}
