// Stand-in for the IntelliJ Platform: bit flag helpers.
package com.intellij.util;

public final class BitUtil {
    private BitUtil() {}

    public static boolean isSet(int value, int mask) { return (value & mask) == mask; }
}
