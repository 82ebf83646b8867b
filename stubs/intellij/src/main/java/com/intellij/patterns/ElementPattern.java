// Stand-in for the IntelliJ Platform: a condition on an object, used to place contributors.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

public interface ElementPattern<T> {
    boolean accepts(@Nullable Object o);

    boolean accepts(@Nullable Object o, ProcessingContext context);
}
