// Stand-in for the IntelliJ Platform: null-safe collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class ContainerUtil {
    private ContainerUtil() {
    }

    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
    public static boolean isEmpty(Map<?, ?> m) { return m == null || m.isEmpty(); }
    public static boolean isNotEmpty(Collection<?> c) { return !isEmpty(c); }

    public static <T> T getFirstItem(Collection<? extends T> c) { return isEmpty(c) ? null : c.iterator().next(); }
    public static <T> T getLastItem(List<? extends T> l) { return isEmpty(l) ? null : l.get(l.size() - 1); }

    public static <T> T iterateAndGetLastItem(Iterable<? extends T> items) {
        T last = null;
        for (T item : items) last = item;
        return last;
    }

    public static <T> void addIfNotNull(Collection<? super T> c, T item) {
        if (item != null) c.add(item);
    }

    public static <T> void addAllNotNull(Collection<? super T> c, Collection<? extends T> items) {
        if (items != null) items.forEach(item -> addIfNotNull(c, item));
    }

    @SafeVarargs
    public static <T> void addAllNotNull(Collection<? super T> c, T... items) {
        if (items != null) addAllNotNull(c, Arrays.asList(items));
    }

    public static <T> void addAll(Collection<? super T> c, Iterable<? extends T> items) { items.forEach(c::add); }

    public static <T> void addAll(Collection<? super T> c, java.util.Enumeration<? extends T> items) { while (items.hasMoreElements()) c.add(items.nextElement()); }

    @SafeVarargs
    public static <T> void addAll(Collection<? super T> c, T... items) { Collections.addAll(c, items); }

    public static <T> T find(Iterable<? extends T> items, Condition<? super T> condition) {
        for (T item : items) {
            if (condition.value(item)) return item;
        }
        return null;
    }

    public static <T> T find(T[] items, Condition<? super T> condition) { return find(Arrays.asList(items), condition); }

    public static <T> List<T> findAll(Collection<? extends T> items, Condition<? super T> condition) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (condition.value(item)) result.add(item);
        }
        return result;
    }

    public static <T> T findLast(List<? extends T> items, Condition<? super T> condition) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (condition.value(items.get(i))) return items.get(i);
        }
        return null;
    }

    public static <T, U extends T> U findInstance(Iterable<? extends T> items, Class<? extends U> cls) {
        for (T item : items) {
            if (cls.isInstance(item)) return cls.cast(item);
        }
        return null;
    }

    public static <T, U extends T> U findLastInstance(List<? extends T> items, Class<? extends U> cls) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (cls.isInstance(items.get(i))) return cls.cast(items.get(i));
        }
        return null;
    }

    public static <T> Collection<T> intersection(Collection<? extends T> a, Collection<? extends T> b) {
        List<T> result = new ArrayList<>(a);
        result.retainAll(b);
        return result;
    }

    public static <T> boolean intersects(Collection<? extends T> a, Collection<? extends T> b) {
        return a.stream().anyMatch(b::contains);
    }

    public static <T> Collection<T> subtract(Collection<? extends T> from, Collection<? extends T> what) {
        List<T> result = new ArrayList<>(from);
        result.removeAll(what);
        return result;
    }

    public static <T> List<T> subList(List<T> list, int from) { return list.subList(from, list.size()); }
    public static <T> List<T> notNullize(List<T> list) { return list == null ? Collections.emptyList() : list; }
    public static <T> List<T> createMaybeSingletonList(T item) { return item == null ? Collections.emptyList() : Collections.singletonList(item); }

    @SafeVarargs
    public static <T> LinkedHashSet<T> newLinkedHashSet(T... items) { return new LinkedHashSet<>(Arrays.asList(items)); }

    public static <T> void removeDuplicates(Collection<T> c) {
        LinkedHashSet<T> unique = new LinkedHashSet<>(c);
        c.clear();
        c.addAll(unique);
    }
}
