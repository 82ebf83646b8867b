// Stand-in for the IntelliJ Platform: a mutable holder of one value.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

public class Ref<T> {
    private T value;

    public Ref() {}

    public Ref(@Nullable T value) { this.value = value; }

    public static <T> Ref<T> create() { return new Ref<>(); }

    public static <T> Ref<T> create(@Nullable T value) { return new Ref<>(value); }

    public T get() { return value; }

    public void set(@Nullable T value) { this.value = value; }

    public boolean isNull() { return value == null; }

    public boolean setIfNull(@Nullable T value) {
        boolean wasNull = this.value == null;
        if (wasNull) this.value = value;
        return wasNull;
    }
}
