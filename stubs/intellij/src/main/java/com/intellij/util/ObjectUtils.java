// Stand-in for the IntelliJ Platform: null helpers.
package com.intellij.util;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static <T> T chooseNotNull(T first, T second) { return first != null ? first : second; }
    public static <T> T notNull(T value, T defaultValue) { return value != null ? value : defaultValue; }
}
