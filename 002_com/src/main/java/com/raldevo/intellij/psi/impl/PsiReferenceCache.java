package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
 * A cache for getting and creating references for a PSI element that caches them with IntelliJ's cached values.
 *
 * <p>The cached references depend on the holder and on the elements they resolve to.</p>
 *
 */
public abstract class PsiReferenceCache implements CachedValueProvider<PsiReference[]> {

  private static final Logger LOG = Logger.getInstance(PsiReferenceCache.class);

  private static final PsiReference[] NO_REFERENCES = new PsiReference[0];

  private final PsiReferenceCacheHolder cacheHolder;

  public PsiReferenceCache(PsiReferenceCacheHolder cacheHolder) {
    this.cacheHolder = cacheHolder;
  }

  /**
   * @return A reference from the holder or null
   */
  public final PsiReference getReference() {
    PsiReference[] references = getReferences();
    // Null or empty means no reference, never an empty multi-reference.
    if (references == null || references.length == 0) {
      return null;
    }

    if (references.length == 1) {
      return references[0];
    }

    // Two or more references are combined into one multi-reference anchored on the holder.
    return new PsiMultiReference(references, cacheHolder);
  }

  /**
   * @return The references from the holder or an empty list.
   */
  public final PsiReference[] getReferences() {
    // While the product is disabled nothing resolves, and the cache is neither read nor filled.
    if (LicenseValidator.isProductDisabled()) {
      return NO_REFERENCES;
    }

    // Checked before touching the cache so an invalid holder yields an empty array instead of an
    // exception.
    if (!cacheHolder.isValid()) {
      return NO_REFERENCES;
    }

    try {
      //noinspection ConstantConditions
      PsiReference[] cachedReferences = CachedValuesManager.getCachedValue(cacheHolder, this);
      return cachedReferences != null ? cachedReferences : NO_REFERENCES;
    } catch (PsiInvalidElementAccessException e) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failed to get cached references for " + cacheHolder.getClass().getName() + ". Reading through.", e);
      }

      // Read through without the cache
      try {
        // Fallback computes directly without caching; a second invalid-access failure gives an
        // empty array.
        Collection<? extends PsiReference> references = doGetReferences();
        return references != null ? references.toArray(new PsiReference[references.size()]) : NO_REFERENCES;
      } catch (PsiInvalidElementAccessException e2) {
        // References just not valid, return nothing
        if (LOG.isDebugEnabled()) {
          LOG.debug("Failed to get uncached references for " + cacheHolder.getClass().getName() + ". Returning empty list.",
              e2);
        }
        return NO_REFERENCES;
      }
    }
  }

  @Nullable
  @Override
  public final Result<PsiReference[]> compute() {
    Collection<? extends PsiReference> references = doGetReferences();
    // Null and empty lists both end here, so the code below has at least one reference.
    if (ContainerUtil.isEmpty(references)) {
      //noinspection ConstantConditions
      return ApexPsiUtil.createEmptyResult(cacheHolder);
    }

    // Apex cache dependencies include resolves of all the references.
    List<PsiElement> dependencies = new ArrayList<>(references.size());
    // The holder comes first so its own edits invalidate the cache; resolve targets follow so
    // changes to them do too.
    dependencies.add(cacheHolder);
    for (PsiReference reference : references) {
      // Every reference is resolved on each recompute; unresolved ones add no dependency.
      ContainerUtil.addIfNotNull(dependencies, reference.resolve());
    }

    //noinspection ConstantConditions,SuspiciousToArrayCall
    return Result.create(references.toArray(new PsiReference[references.size()]), ApexPsiUtil.getCacheDependencies(dependencies.toArray()));
  }

  protected abstract Collection<? extends PsiReference> doGetReferences();

  /**
   * An element whose references go through this cache; it also exposes whether they resolve and
   * the range they cover.
   */
  public interface PsiReferenceCacheHolder extends PsiElement {

    boolean canResolve();

    @NotNull
    TextRange getReferenceTextRange();
  }
}
