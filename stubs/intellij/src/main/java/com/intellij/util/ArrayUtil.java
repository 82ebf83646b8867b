// Stand-in for the IntelliJ Platform: array helpers.
package com.intellij.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static boolean isEmpty(Object[] a) { return a == null || a.length == 0; }
    public static <T> T getFirstElement(T[] a) { return isEmpty(a) ? null : a[0]; }
    public static <T> T getLastElement(T[] a) { return isEmpty(a) ? null : a[a.length - 1]; }
    public static <T> T[] copyOf(T[] a) { return a == null ? null : a.clone(); }
    public static String[] toStringArray(Collection<String> c) { return c == null ? new String[0] : c.toArray(new String[0]); }

    @SafeVarargs
    public static <T> boolean contains(T item, T... items) { return indexOf(items, item) >= 0; }

    public static <T> int indexOf(T[] items, T item) {
        for (int i = 0; items != null && i < items.length; i++) {
            if (Objects.equals(items[i], item)) return i;
        }
        return -1;
    }

    public static <T> T[] append(T[] a, T item) {
        T[] result = Arrays.copyOf(a, a.length + 1);
        result[a.length] = item;
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] prepend(T item, T[] a) {
        T[] result = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + 1);
        result[0] = item;
        System.arraycopy(a, 0, result, 1, a.length);
        return result;
    }

    public static <T> T[] mergeArrays(T[] a, T[] b) {
        T[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toObjectArray(Collection<? extends T> c, Class<T> type) {
        return c.toArray((T[]) Array.newInstance(type, c.size()));
    }
}
