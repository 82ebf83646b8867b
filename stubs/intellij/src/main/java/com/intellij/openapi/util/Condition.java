// Stand-in for the IntelliJ Platform: a predicate.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Condition<T> {
    boolean value(T t);
}
