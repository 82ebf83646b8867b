/*
 * Per-file cache mapping a declaration key string to the elements that reference it, stored on the
 * file's user data. getInstance fetches or installs the cache, addReference records referencing
 * elements, and getReferences returns the ones still alive while pruning stale entries. Elements
 * are held through soft references, so memory pressure can drop them. The two instance methods
 * synchronize on the cache, which guards the shared map.
 */
package com.raldevo.intellij.inspection.unusedDeclaration;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexUnusedDeclarationReferenceCache {
    static ApexUnusedDeclarationReferenceCache getInstance(@NotNull PsiFile file,
                                                           boolean lastWasOnTheFly) {
        ApexUnusedDeclarationReferenceCache cache =
                file.getUserData(APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY);

        //Expire the cache IF the last run was on the fly, and we are now in batch.
        boolean expireCache = cache != null && cache.lastWasOnTheFly && !lastWasOnTheFly;

        // A new cache replaces any old one under the same key, discarding its references and
        // recording the current run mode. A cache built in batch mode is reused by later
        // on-the-fly runs.
        if (cache == null || expireCache) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a new reference cache for " + file.getName() + ".");
            }

            cache = new ApexUnusedDeclarationReferenceCache(lastWasOnTheFly);
            file.putUserData(APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY, cache);
        }

        return cache;
    }

    private ApexUnusedDeclarationReferenceCache(boolean lastWasOnTheFly) {
        this.lastWasOnTheFly = lastWasOnTheFly;
    }

    public synchronized void addReference(@NotNull String declarationKey, @Nullable PsiElement referencingElement) {
        // Null referencing elements are ignored, so no empty set is created for the key.
        if (referencingElement != null) {
            Set<SoftReference<PsiElement>> elementRefs =
                    referencingElementRefsByDeclarationKey.computeIfAbsent(declarationKey, k -> new LinkedHashSet<>());
            // SoftReference does not override equals, so adding the same element twice stores two
            // entries. getReferences collapses these duplicates into one.
            elementRefs.add(new SoftReference<>(referencingElement));
        }
    }

    @NotNull
    public synchronized Set<PsiElement> getReferences(@NotNull String declarationKey) {
        Set<PsiElement> referencingElements = new LinkedHashSet<>();

        Set<SoftReference<PsiElement>> elementRefs =
                referencingElementRefsByDeclarationKey.get(declarationKey);
        if (elementRefs != null) {
            // Drops entries whose element was reclaimed or is no longer a valid PSI element.
            elementRefs.removeIf(psiElementSoftReference -> psiElementSoftReference == null ||
                    (psiElementSoftReference.get() == null ||
                            !psiElementSoftReference.get().isValid()));

            if (!elementRefs.isEmpty()) {
                for (SoftReference<PsiElement> ref : elementRefs) {
                    referencingElements.add(ref.get());
                }
            } else {
                // An emptied key is removed so the map does not keep empty sets.
                referencingElementRefsByDeclarationKey.remove(declarationKey);
            }
        }

        // Returns a new set in insertion order, empty when nothing is recorded. Changing it does
        // not change the cache.
        return referencingElements;
    }

    private static final Logger LOG =
            Logger.getInstance(ApexUnusedDeclarationReferenceCache.class);

    private static final Key<ApexUnusedDeclarationReferenceCache> APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY =
            Key.create("APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY");

    private final Map<String, Set<SoftReference<PsiElement>>> referencingElementRefsByDeclarationKey =
            new HashMap<>();

    /**
     * Run mode at creation, which getInstance checks to decide whether to expire this cache.
     */
    private final boolean lastWasOnTheFly;
}
