package com.raldevo.intellij.common.psi.impl;

import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.util.ArrayUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * A PSI element abstraction that encapsulates a reference cache instance and should be used
 * as the PSI for a PSI element to host a reference cache.
 * <p/>
 * The internal {@link PsiReferenceCache} is exposed by this class' {@link #getReference()}
 * and {@link #getReferences()} methods.
 */
public abstract class PsiReferenceCacheHolderImpl extends ASTWrapperPsiElement implements PsiReferenceCacheHolder {
	/**
	 * Constructs a new {@code PsiReferenceCacheHolderImpl}.
	 *
	 * @param node the AST node for the {@code PsiElement}
	 */
	public PsiReferenceCacheHolderImpl(@NotNull ASTNode node) {
		// Field initialisers such as referenceCache run only after this call, so nothing reached
		// from the superclass constructor may call getReference or getReferences.
		super(node);
	}

	/**
	 * Indicates, rather quickly, whether the current {@code PsiElement} can be resolved.
	 * This method is not guaranteed to correctly discern whether the element can be
	 * resolved - intended only for a rough approximation that is cheaper than
	 * {@linkplain #getReference looking up a reference} and resolving it.
	 *
	 * @return {@code true} if this {@code PsiElement} seems resolvable, {@code false} if it is definitely not.
	 */
	@Override
	public boolean canResolve() {
		// True when any reference exists, resolved or not. On a cold cache this still resolves
		// every reference, because compute() does so to collect dependencies.
		return !ArrayUtil.isEmpty(getReferences());
	}

	/**
	 * Returns the range in the element this reference points to.
	 *
	 * @return the reference text range, or the complete element range if the reference is not available.
   * @see #canResolve()
   */
	@Override
	@NotNull
	public TextRange getReferenceTextRange() {
  	// Defaults to the whole element; override it when the reference covers only part of the text.
  	return getTextRange();
  }

	/**
	 * Returns the {@link PsiReference} associated with this {@code PsiElement}.
	 * <p/>
	 * If multiple {@link PsiReference}s are found, they are wrapped in a
	 * {@link PsiMultiReference} instance and only that {@code PsiReference} is returned.
	 *
	 * @return a {@link PsiMultiReference} wrapping all of the {@link PsiReference}s associated with
	 * the {@code PsiElement}, or the single {@code PsiReference}.
	 * If not {@link PsiReference}s are found, {@code null} is returned.
	 */
	@Override
	public final PsiReference getReference() {
		// Null when there are no references; several references come back as one
		// PsiMultiReference.
		return referenceCache.getReference();
	}

	/**
	 * Returns all of the {@link PsiReference}s associated with this {@code PsiElement}.
	 *
	 * @return an array of {@link PsiReference}s tied to the {@code PsiElement}.
	 */
	@Override
	@NotNull
	public final PsiReference[] getReferences() {
		// Never null: disabled product, invalid element and no references all give the shared
		// empty array.
		return referenceCache.getReferences();
	}

	/**
	 * Collects all PSI references from the containing {@code PsiElement}.
	 *
	 * @return all {@link PsiReference}s from the holding PSI element.
	 */
	protected abstract Collection<? extends PsiReference> doGetReferences();


	/**
	 * Overrides the {@code PsiReferenceCache} implementation to use the enclosing
	 * {@code PsiReferenceCacheHolderImpl}'s {@link #doGetReferences} implementation.
	 */
	private final PsiReferenceCache referenceCache = new PsiReferenceCache(this) {
		@Override
		protected Collection<? extends PsiReference> doGetReferences() {
			// Forwards to the outer element, so subclasses implement only doGetReferences and get
			// caching for free.
			return PsiReferenceCacheHolderImpl.this.doGetReferences();
		}
	};
}
