/*
 * Base for Apex expressions that carry references. It delegates getReference and getReferences to
 * a per-instance cache, which fills itself through the abstract doGetReferences that subclasses
 * implement. canResolve then depends on whether that cached array is empty.
 */
package com.raldevo.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceCacheHolderExpression extends ApexExpressionImpl implements PsiReferenceCache.PsiReferenceCacheHolder {

  /**
   * The anonymous cache calls back into this element, so each expression computes its references
   * at most as often as the cache allows.
   */
  private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
      return PsiReferenceCacheHolderExpression.this.doGetReferences();
    }
  };

  public PsiReferenceCacheHolderExpression(@NotNull ASTNode expression) {
    super(expression);
  }

  @Override
  public boolean canResolve() {
    // True only when the cache yields at least one reference.
    return !ArrayUtil.isEmpty(getReferences());
  }

  @Override
  @NotNull
  public TextRange getReferenceTextRange() {
    // Reports the element's full text range, so the whole expression is the reference span.
    return getTextRange();
  }

  @Override
  public final PsiReference getReference() {
    // Final so subclasses cannot skip the cache; they change results only through doGetReferences.
    return referenceCache.getReference();
  }

  @Override
  @NotNull
  public final PsiReference[] getReferences() {
    return referenceCache.getReferences();
  }

  /**
   * Subclasses build the reference list here; the cache calls it and callers should go through
   * getReferences instead.
   */
  protected abstract Collection<? extends PsiReference> doGetReferences();
}
