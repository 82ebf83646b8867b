/*
 * Computes an element's references and caches them through the platform's cached-value mechanism;
 * the concrete element supplies doGetReferences. getReferences reads the array stored on the
 * holder and runs compute on a miss. getReference turns that array into no reference, a single
 * one, or a combined one. When the cache lookup throws for an invalid element, references are
 * computed directly without caching.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class PsiReferenceCache implements CachedValueProvider<PsiReference[]> {
	private static final Logger LOG = Logger.getInstance(PsiReferenceCache.class);
	/**
	 * Shared empty result, returned in place of null.
	 */
	private static final PsiReference[] NO_REFERENCES = new PsiReference[0];
	private final PsiReferenceCacheHolder cacheHolder;

	public PsiReferenceCache(PsiReferenceCacheHolder cacheHolder) {
		this.cacheHolder = cacheHolder;
	}

	@Nullable
	public final PsiReference getReference() {
		final PsiReference[] references = getReferences();

		if (references == null || references.length == 0) {
			return null;
		}

		if (references.length == 1) {
			return references[0];
		}

		// With more than one reference, they are wrapped into one multi-reference anchored on the
		// holder, so resolving it considers every target.
		return new PsiMultiReference(references, cacheHolder);
	}

	public final PsiReference[] getReferences() {
		// An invalid holder has no references; this is checked first so the cache is never
		// consulted for it.
		if (!cacheHolder.isValid()) {
			return NO_REFERENCES;
		}

		try {
			CachedValuesManager.getManager(cacheHolder.getProject());
			// Keyed on the holder with this object as provider, so compute runs on a miss. A null
			// value, which is stored when nothing was found, becomes the empty array.
			final PsiReference[] cachedValue = CachedValuesManager.getCachedValue(cacheHolder, this);
			if (cachedValue != null) {
				return cachedValue;
			}
			return NO_REFERENCES;
		} catch (PsiInvalidElementAccessException e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Failed to get cached references for " + cacheHolder.getClass().getName() + ". Reading through.", e);
			}
			// Falls back to an uncached computation; a second failure yields the empty array
			// instead of propagating.
			try {
				final Collection<? extends PsiReference> collection = doGetReferences();
				return (collection != null) ? collection.toArray(new PsiReference[collection.size()]) : NO_REFERENCES;
			} catch (PsiInvalidElementAccessException e1) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Failed to get uncached references for " + cacheHolder.getClass().getName() + ". Returning empty list.", e1);
				}
				return NO_REFERENCES;
			}
		}
	}

	@Nullable
	@Override
	public final Result<PsiReference[]> compute() {
		final Collection<? extends PsiReference> references = doGetReferences();

		// An empty result caches null, with dependencies taken from the holder alone.
		if (ContainerUtil.isEmpty(references)) {
			final Object[] dependencies = ApexPsiUtil.getCacheDependencies(cacheHolder);
			return Result.create(null, dependencies);
		}

		final List<Object> results = new ArrayList<Object>(references.size());
		// The holder and every non-null resolved target feed the cache dependencies, which also
		// means each reference is resolved eagerly inside compute.
		results.add(cacheHolder);
		for (final PsiReference reference : references) {
			ContainerUtil.addIfNotNull(results, reference.resolve());
		}

		final Object[] dependencies = ApexPsiUtil.getCacheDependencies(results.toArray());
		return Result.create(references.toArray(new PsiReference[references.size()]), dependencies);
	}

	protected abstract Collection<? extends PsiReference> doGetReferences();

	public interface PsiReferenceCacheHolder extends PsiElement {
	}
}
