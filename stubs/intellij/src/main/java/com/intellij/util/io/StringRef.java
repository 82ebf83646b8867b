// Stand-in for the IntelliJ Platform: a string held in stub data.
package com.intellij.util.io;

public final class StringRef {
    private final String value;

    private StringRef(String value) { this.value = value; }

    public static StringRef fromString(String s) { return s == null ? null : new StringRef(s); }

    public static String toString(StringRef ref) { return ref == null ? null : ref.value; }

    public String getString() { return value; }

    @Override public String toString() { return value; }
}
