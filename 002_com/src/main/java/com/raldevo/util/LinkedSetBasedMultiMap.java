package com.raldevo.util;

import com.intellij.util.containers.LinkedMultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * An implementation of <code>{@link com.intellij.util.containers.MultiMap}</code>
 * providing consistently ordered keys &amp; values, backed by <code>{@link java.util.LinkedHashMap}</code>
 * &amp; <code>{@link java.util.LinkedHashSet}</code> maps, respectively
 */
public class LinkedSetBasedMultiMap<K, V> extends LinkedMultiMap<K, V> {

    @Override
    @NotNull
    protected Collection<V> createCollection() {
        // Values under each key are deduplicated and kept in insertion order, so adding an
        // existing value has no effect.
        return new LinkedHashSet<V>();
    }

    @Override
    @NotNull
    protected Collection<V> createEmptyCollection() {
        // Absent keys share one immutable empty set, and callers must not add to it.
        Set<V> set = Collections.emptySet();
        return set;
    }

}
