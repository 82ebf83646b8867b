package com.raldevo.intellij.common.psi.impl;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcCacheUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code PsiReferenceCache} provides the caching functions necessary to cached and retrieve.
 * <p/>
 * {@code PsiReferenceCache} objects are typically hosted inside an implementation of the
 * {@link PsiReferenceCacheHolder} interface to provide a concrete implementation of the
 * {@link #doGetReferences()}.
 */
public abstract class PsiReferenceCache implements CachedValueProvider<PsiReference[]> {
	/**
	 * Shared empty array for every no-reference case, so getReferences never returns null.
	 */
	private static final PsiReference[] NO_REFERENCES = new PsiReference[0];

	private final PsiReferenceCacheHolder cacheHolder;

	/**
	 * The constructor expects a {@link PsiElement} that is expected to hold the cache.
	 *
	 * @param cacheHolder the PSI element the holds the cache and backs {@link PsiReference}s.
	 */
	public PsiReferenceCache(PsiReferenceCacheHolder cacheHolder) {
		this.cacheHolder = cacheHolder;
	}


	/**
	 * Returns null for no references, the reference itself when there is exactly one, and
	 * otherwise a PsiMultiReference over all of them anchored at the holder.
	 */
	public final PsiReference getReference() {
		PsiReference[] references = getReferences();
		if (references != null && references.length != 0) {
			if (references.length == 1) {
				return references[0];
			} else {
				return new PsiMultiReference(references, this.cacheHolder);
			}
		} else {
			return null;
		}
	}

	public final PsiReference[] getReferences() {
		// While the product is disabled, no element exposes references.
		if (LicenseValidator.isProductDisabled()) {
			return NO_REFERENCES;
		}

		// An invalid holder yields no references, and the cache is never touched for it.
		if (!this.cacheHolder.isValid()) {
			return NO_REFERENCES;
		}

		try {
			// The value is stored on the holder and keyed by this provider; compute() runs only
			// when no up-to-date value is present.
			PsiReference[] references = CachedValuesManager.getCachedValue(cacheHolder, this);
			return (references != null ? references : NO_REFERENCES);
		} catch (PsiInvalidElementAccessException e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Failed to get cached references for " + cacheHolder.getClass().getName() + ". Reading through.", e);
			}

			try {
				Collection<? extends PsiReference> references = doGetReferences();
				return (references != null ? references.toArray(new PsiReference[0]) : NO_REFERENCES);
			} catch (PsiInvalidElementAccessException ex) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Failed to get uncached references for " + cacheHolder.getClass().getName() + ". Returning empty list.", ex);
				}
				return NO_REFERENCES;
			}
		}
	}

	/**
	 * Collects all PSI references from the containing {@code PsiElement}.
	 *
	 * @return all {@link PsiReference}s from the holding PSI element.
	 */
	protected abstract Collection<? extends PsiReference> doGetReferences();

	@Nullable
	@Override
	public final Result<PsiReference[]> compute() {
		Collection<? extends PsiReference> references = this.doGetReferences();
		// A null or empty collection caches the empty result from IcCacheUtil, bound to the
		// holder.
		if (ContainerUtil.isEmpty(references)) {
			return IcCacheUtil.createEmptyResult(this.cacheHolder);
		}

		// Holds the holder plus every non-null resolve target, so the cached array is dropped when
		// any of them changes.
		List<Object> dependencies = new ArrayList<>(references.size());

		// The holder element should always be included within the dependencies.
		dependencies.add(this.cacheHolder);

		// Collect other elements to track for dependencies
		for (PsiReference reference : references) {
			// Every reference is resolved here, so a cold cache pays for all resolutions; a
			// reference resolving to null adds no dependency.
			ContainerUtil.addIfNotNull(dependencies, reference.resolve());
		}

		return Result.create(
			references.toArray(new PsiReference[0]),
			IcCacheUtil.getCacheDependencies(dependencies.toArray())
		);
	}

	private static final Logger LOG = Logger.getInstance(PsiReferenceCache.class);

	/**
	 * This interface is intended to be implemented by PSI classes that operate as the
	 * PSI holder for {@link PsiReference}s. The interface defines methods used to
	 * manage reference retrieval.
	 */
	public interface PsiReferenceCacheHolder extends PsiElement {
	  /**
	   * Indicates, rather quickly, whether the current {@code PsiElement} can be resolved.
	   * This method is not guaranteed to correctly discern whether the element can be
	   * resolved - intended only for a rough approximation that is cheaper than
	   * {@linkplain #getReference looking up a reference} and resolving it.
	   *
	   * @return {@code true} if this {@code PsiElement} seems resolvable, {@code false} if it is definitely not.
	   */
	  boolean canResolve();

		/**
		 * Returns the range in the element this reference points to.
		 *
		 * @return the reference text range, or the complete element range if the reference is not available.
		 */
	  @NotNull
	  TextRange getReferenceTextRange();
	}
}
