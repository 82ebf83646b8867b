// Stand-in for the IntelliJ Platform: accepts a value.
package com.intellij.util;

@FunctionalInterface
public interface Consumer<T> {
    void consume(T t);
}
