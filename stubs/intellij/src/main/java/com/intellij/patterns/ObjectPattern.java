// Stand-in for the IntelliJ Platform: a pattern over any object, given by a predicate.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

import java.util.function.Predicate;

public class ObjectPattern<T> implements ElementPattern<T> {
    final Predicate<Object> condition;

    ObjectPattern(Predicate<Object> condition) { this.condition = condition; }

    @Override
    public boolean accepts(@Nullable Object o) { return o != null && condition.test(o); }

    @Override
    public boolean accepts(@Nullable Object o, ProcessingContext context) { return accepts(o); }
}
