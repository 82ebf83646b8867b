/*
 * Supplies a value on demand that may be null.
 */
package com.raldevo.intellij.util;

import org.jetbrains.annotations.Nullable;

public interface Provider<T> {
    @Nullable
    T get();
}
