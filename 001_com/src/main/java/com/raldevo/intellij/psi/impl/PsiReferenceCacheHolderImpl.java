/*
 * Base class for PSI elements that get their references from a shared PsiReferenceCache.
 * Subclasses supply the raw references through doGetReferences. getReference, getReferences and
 * canResolve all read through that cache and never call the hook directly.
 */
package com.raldevo.intellij.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public abstract class PsiReferenceCacheHolderImpl extends ASTWrapperPsiElement implements PsiReferenceCache.PsiReferenceCacheHolder {

  public PsiReferenceCacheHolderImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Called only through referenceCache. Other code should use getReferences so the cached array is
   * reused.
   */
  protected abstract Collection<? extends PsiReference> doGetReferences();

  @Override
  public boolean canResolve() {
    // True when the cache holds at least one reference, whether or not any of them resolves to a
    // target.
    return !ArrayUtil.isEmpty(getReferences());
  }

  @NotNull
  @Override
  public TextRange getReferenceTextRange() {
    return getTextRange();
  }

  /**
   * The anonymous cache is bound to this element, and its hook forwards to the subclass
   * implementation, so subclasses never have to extend the cache themselves.
   */
  private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
    @Override
    protected Collection<? extends PsiReference> doGetReferences() {
      return PsiReferenceCacheHolderImpl.this.doGetReferences();
    }
  };

  @Override
  public final PsiReference getReference() {
    return referenceCache.getReference();
  }

  @Override
  @NotNull
  public final PsiReference[] getReferences() {
    return referenceCache.getReferences();
  }
}
