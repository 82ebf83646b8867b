/*
 * Single-method predicate that accepts or rejects a value.
 */
package com.raldevo.intellij.util;

public interface Filter<T> {
    boolean accept(T obj);
}
