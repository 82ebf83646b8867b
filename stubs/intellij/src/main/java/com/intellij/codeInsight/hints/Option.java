// Stand-in for the IntelliJ Platform: an option of an inlay hints provider.
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

import java.util.function.Supplier;

public final class Option {
    private final String id;
    private final Supplier<String> name;
    private final boolean defaultValue;

    public Option(@NotNull String id, @NotNull Supplier<String> name, boolean defaultValue) {
        this.id = id;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public boolean get() { return defaultValue; }
}
