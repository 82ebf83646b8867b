/*
 * Static helper that cannot be instantiated; set copies varargs elements into a new mutable
 * HashSet, so duplicates collapse and order is not kept.
 */
package com.raldevo.intellij.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CollectionUtil {

    @SafeVarargs
    @NotNull
    public static <T> Set<T> set(@NotNull T...elements) {
        return new HashSet<>(Arrays.asList(elements));
    }


    // -- private methods

    private CollectionUtil() {
        // no-op
    }
}
