// Stand-in for the IntelliJ Platform: a lazily computed value.
package com.intellij.psi.util;

public interface CachedValue<T> {
    T getValue();

    boolean hasUpToDateValue();
}
