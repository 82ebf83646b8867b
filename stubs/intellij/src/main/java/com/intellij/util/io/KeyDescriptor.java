// Stand-in for the IntelliJ Platform: writes, reads and compares index keys.
package com.intellij.util.io;

import java.util.Objects;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
    default int getHashCode(T value) { return Objects.hashCode(value); }

    default boolean isEqual(T a, T b) { return Objects.equals(a, b); }
}
