// Stand-in for the IntelliJ Platform: processes items one by one; false stops.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
    boolean process(T t);
}
