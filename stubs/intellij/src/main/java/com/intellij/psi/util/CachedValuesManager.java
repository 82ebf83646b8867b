// Stand-in for the IntelliJ Platform: creates cached values; this stand-in recomputes on every read.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;

public class CachedValuesManager {
    private static final CachedValuesManager INSTANCE = new CachedValuesManager();

    public static CachedValuesManager getManager(Project project) { return INSTANCE; }

    public static <T> T getCachedValue(PsiElement element, CachedValueProvider<T> provider) {
        CachedValueProvider.Result<T> result = provider.compute();
        return result == null ? null : result.getValue();
    }

    /**
     * The key is ignored; the platform caches the value on the element under it.
     */
    public static <T> T getCachedValue(PsiElement element, Key<CachedValue<T>> key, CachedValueProvider<T> provider) {
        return getCachedValue(element, provider);
    }

    public <T> T getCachedValue(UserDataHolder dataHolder, Key<?> key, CachedValueProvider<T> provider, boolean trackValue) {
        CachedValueProvider.Result<T> result = provider.compute();
        return result == null ? null : result.getValue();
    }

    public <T> T getCachedValue(UserDataHolder dataHolder, CachedValueProvider<T> provider) {
        return getCachedValue(dataHolder, null, provider, false);
    }

    public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider, boolean trackValue) {
        return new CachedValue<>() {
            @Override
            public T getValue() {
                CachedValueProvider.Result<T> result = provider.compute();
                return result == null ? null : result.getValue();
            }

            @Override
            public boolean hasUpToDateValue() { return false; }
        };
    }

    public <T> CachedValue<T> createCachedValue(CachedValueProvider<T> provider) { return createCachedValue(provider, false); }
}
