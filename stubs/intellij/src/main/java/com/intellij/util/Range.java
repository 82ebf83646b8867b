// Stand-in for the IntelliJ Platform: a closed range of comparable values.
package com.intellij.util;

public class Range<T extends Comparable<? super T>> {
    private final T from;
    private final T to;

    public Range(T from, T to) {
        this.from = from;
        this.to = to;
    }

    public boolean isWithin(T value) { return from.compareTo(value) <= 0 && value.compareTo(to) <= 0; }

    public boolean isWithin(T value, boolean includingEndpoints) {
        return includingEndpoints ? isWithin(value) : from.compareTo(value) < 0 && value.compareTo(to) < 0;
    }
}
