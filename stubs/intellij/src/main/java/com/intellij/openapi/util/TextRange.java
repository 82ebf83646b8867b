// Stand-in for the IntelliJ Platform: an immutable [start, end) text range.
package com.intellij.openapi.util;

public class TextRange {
    public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
    public static final java.util.Comparator<TextRange> BY_START_OFFSET_THEN_END_OFFSET =
            java.util.Comparator.comparingInt(TextRange::getStartOffset).thenComparingInt(TextRange::getEndOffset);
    private final int start;
    private final int end;

    /**
     * The platform's constructor rejects a negative start or an end before the start, but this
     * stub stores any pair unchecked, so an inverted range such as (5, 2) is kept and gives a
     * negative getLength().
     */
    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static TextRange create(int start, int end) { return new TextRange(start, end); }
    public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }
    public static TextRange allOf(String s) { return new TextRange(0, s.length()); }

    public int getStartOffset() { return start; }
    public int getEndOffset() { return end; }
    public int getLength() { return end - start; }
    public boolean isEmpty() { return start >= end; }
    public boolean contains(int offset) { return start <= offset && offset < end; }
    public boolean contains(TextRange r) { return start <= r.start && r.end <= end; }
    public boolean containsOffset(int offset) { return start <= offset && offset <= end; }
    public boolean intersects(TextRange r) { return Math.max(start, r.start) <= Math.min(end, r.end); }
    public TextRange shiftRight(int delta) { return new TextRange(start + delta, end + delta); }
    public TextRange shiftLeft(int delta) { return new TextRange(start - delta, end - delta); }
    public TextRange grown(int delta) { return new TextRange(start, end + delta); }
    public TextRange union(TextRange r) { return new TextRange(Math.min(start, r.start), Math.max(end, r.end)); }
    public String substring(String s) { return s.substring(start, end); }
    public CharSequence subSequence(CharSequence s) { return s.subSequence(start, end); }

    @Override public boolean equals(Object o) { return o instanceof TextRange r && r.start == start && r.end == end; }
    @Override public int hashCode() { return start * 31 + end; }
    @Override public String toString() { return "(" + start + "," + end + ")"; }
}
