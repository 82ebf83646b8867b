// Stand-in for the IntelliJ Platform: guards computations against endless recursion on the same key.
package com.intellij.openapi.util;

import java.util.HashSet;
import java.util.Set;

public final class RecursionManager {
    private static final ThreadLocal<Set<Object>> ACTIVE = ThreadLocal.withInitial(HashSet::new);

    private RecursionManager() {}

    public static <T> T doPreventingRecursion(Object key, boolean memoize, Computable<T> computation) {
        Set<Object> active = ACTIVE.get();
        if (!active.add(key)) return null;
        try {
            return computation.compute();
        } finally {
            active.remove(key);
        }
    }
}
