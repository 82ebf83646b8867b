// Stand-in for the IntelliJ Platform: a pattern over strings.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.function.Predicate;

public class StringPattern extends ObjectPattern<String> {
    StringPattern(Predicate<Object> condition) { super(condition); }

    public StringPattern oneOf(@NotNull String... values) { return new StringPattern(condition.and(Set.of(values)::contains)); }
}
