/*
 * Remembers, per Apex file, which PSI elements refer to each declaration key, so the
 * unused-declaration inspection can read usages back without searching again. One cache lives in
 * the file's user data: getInstance hands it out, addReference records usages, and getReferences
 * returns them after pruning. Elements are held through soft references so memory pressure can
 * reclaim them, and both data methods lock on the cache instance.
 */
package com.raldevo.intellij.apex.inspection.unusedDeclaration;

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
    private static final Logger LOG = Logger.getInstance(ApexUnusedDeclarationReferenceCache.class);
    private static final Key<ApexUnusedDeclarationReferenceCache> APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY = Key.create("APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY");

    /**
     * SoftReference keeps identity equality, so the same element added twice is stored twice and
     * collapses only in the result set.
     */
    private final Map<String, Set<SoftReference<PsiElement>>> referencingElementRefsByDeclarationKey = new HashMap<>();
    private final boolean lastWasOnTheFly;

    static ApexUnusedDeclarationReferenceCache getInstance(@NotNull PsiFile file, boolean onTheFly) {
        ApexUnusedDeclarationReferenceCache instance = file.getUserData(APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY);
        // A batch run replaces a cache filled on the fly, while an on-the-fly run reuses any
        // cache. Because the flag is final, a batch-built cache stays in use for later runs of
        // both kinds.
        if (instance == null || (instance.lastWasOnTheFly && !onTheFly)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a new reference cache for " + file.getName() + ".");
            }
            instance = new ApexUnusedDeclarationReferenceCache(onTheFly);
            file.putUserData(APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY, instance);
        }

        return instance;
    }

    private ApexUnusedDeclarationReferenceCache(boolean lastWasOnTheFly) {
        this.lastWasOnTheFly = lastWasOnTheFly;
    }

    public synchronized void addReference(@NotNull String declarationKey, @Nullable PsiElement reference) {
        if (reference != null) {
            referencingElementRefsByDeclarationKey.computeIfAbsent(declarationKey, s -> new LinkedHashSet<>())
                    .add(new SoftReference<>(reference));
        }
    }

    @NotNull
    public synchronized Set<PsiElement> getReferences(@NotNull String declarationKey) {
        Set<PsiElement> references = new LinkedHashSet<>();
        Set<SoftReference<PsiElement>> referenceRefs = referencingElementRefsByDeclarationKey.get(declarationKey);
        if (referenceRefs != null) {
            // Example: three stored entries, one cleared by the collector and one whose element is
            // no longer valid, leave one entry and a one-element result.
            referenceRefs.removeIf(psiElementSoftReference -> psiElementSoftReference == null
                    || psiElementSoftReference.get() == null
                    || !psiElementSoftReference.get().isValid()
            );

            if (!referenceRefs.isEmpty()) {
                for (SoftReference<PsiElement> referenceRef : referenceRefs) {
                    references.add(referenceRef.get());
                }
            } else {
                // Drops a key whose entries are all gone, so later reads of it behave like an
                // unknown key and return an empty set.
                referencingElementRefsByDeclarationKey.remove(declarationKey);
            }
        }

        return references;
    }
}
