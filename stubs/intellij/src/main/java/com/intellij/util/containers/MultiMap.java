// Stand-in for the IntelliJ Platform: a map from keys to collections of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {
    private final Map<K, Collection<V>> map;

    public MultiMap() { this(new HashMap<>()); }

    protected MultiMap(Map<K, Collection<V>> map) { this.map = map; }

    public static <K, V> MultiMap<K, V> create() { return new MultiMap<>(); }

    public static <K, V> MultiMap<K, V> createLinkedSet() {
        return new MultiMap<>(new LinkedHashMap<>()) {
            @Override
            protected Collection<V> createCollection() { return new LinkedHashSet<>(); }
        };
    }

    /**
     * Each call builds a new instance in this stub, unlike the platform, which returns one shared
     * empty map.
     */
    public static <K, V> MultiMap<K, V> empty() { return new MultiMap<>(Collections.emptyMap()); }

    public static <K, V> MultiMap<K, V> emptyInstance() { return empty(); }

    protected Collection<V> createCollection() { return new ArrayList<>(); }
    protected Collection<V> createEmptyCollection() { return Collections.emptyList(); }

    public void putValue(K key, V value) { map.computeIfAbsent(key, k -> createCollection()).add(value); }

    public void putValues(K key, Collection<? extends V> values) {
        if (!values.isEmpty()) map.computeIfAbsent(key, k -> createCollection()).addAll(values);
    }

    public void putAllValues(MultiMap<? extends K, ? extends V> other) {
        for (Map.Entry<? extends K, ? extends Collection<? extends V>> e : other.entrySet()) putValues(e.getKey(), e.getValue());
    }

    /** Replaces the values of key with a copy of values. */
    public void put(K key, Collection<? extends V> values) {
        Collection<V> collection = createCollection();
        collection.addAll(values);
        map.put(key, collection);
    }

    public Collection<V> get(K key) {
        Collection<V> values = map.get(key);
        return values != null ? values : createEmptyCollection();
    }

    public Collection<V> remove(K key) { return map.remove(key); }

    public boolean remove(K key, V value) {
        Collection<V> values = map.get(key);
        boolean removed = values != null && values.remove(value);
        if (values != null && values.isEmpty()) map.remove(key);
        return removed;
    }

    public boolean containsKey(K key) { return map.containsKey(key); }
    public boolean isEmpty() { return map.isEmpty(); }
    public int size() { return map.size(); }
    public void clear() { map.clear(); }
    public Set<K> keySet() { return map.keySet(); }
    public Set<Map.Entry<K, Collection<V>>> entrySet() { return map.entrySet(); }

    public Collection<V> values() {
        Collection<V> all = new ArrayList<>();
        map.values().forEach(all::addAll);
        return all;
    }

    @Override
    public String toString() { return map.toString(); }
}
