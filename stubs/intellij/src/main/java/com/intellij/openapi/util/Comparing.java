// Stand-in for the IntelliJ Platform: null-safe comparison helpers.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
    private Comparing() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T extends Comparable<? super T>> int compare(T a, T b) {
        return a == b ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
    }

    /**
     * Unlike IntelliJ's strEqual, null here never equals an empty string.
     */
    public static boolean strEqual(String a, String b) { return Objects.equals(a, b); }
}
