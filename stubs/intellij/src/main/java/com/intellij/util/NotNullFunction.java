// Stand-in for the IntelliJ Platform: a function that never returns null.
package com.intellij.util;

@FunctionalInterface
public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
}
