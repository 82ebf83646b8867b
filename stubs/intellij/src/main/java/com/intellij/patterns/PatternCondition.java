// Stand-in for the IntelliJ Platform: a named condition a pattern applies to its object.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class PatternCondition<T> {
    private final String debugMethodName;

    public PatternCondition(String debugMethodName) { this.debugMethodName = debugMethodName; }

    public abstract boolean accepts(@NotNull T t, ProcessingContext context);

    @Override
    public String toString() { return debugMethodName; }
}
