// Stand-in for the IntelliJ Platform: the code analysis messages.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class DaemonBundle {
    private static final Map<String, String> MESSAGES = Map.of(
            "class.is.subclassed.too.many", "Has subclasses",
            "method.is.implemented.too.many", "Has implementations",
            "method.is.overridden.too.many", "Is overridden in subclasses");

    private DaemonBundle() {}

    /**
     * This stub maps three keys and returns any other key unchanged, while the platform reads a
     * properties bundle.
     */
    public static @NotNull String message(@NotNull String key) { return MESSAGES.getOrDefault(key, key); }
}
