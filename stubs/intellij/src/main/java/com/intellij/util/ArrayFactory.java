// Stand-in for the IntelliJ Platform: creates typed arrays.
package com.intellij.util;

@FunctionalInterface
public interface ArrayFactory<T> {
    T[] create(int count);
}
