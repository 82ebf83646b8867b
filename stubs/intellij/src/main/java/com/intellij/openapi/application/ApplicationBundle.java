// Stand-in for the IntelliJ Platform: the application-level settings messages.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class ApplicationBundle {
    private static final Map<String, String> MESSAGES = Map.of(
            "wrapping.brace.placement.end.of.line", "End of line",
            "wrapping.brace.placement.next.line", "Next line",
            "wrapping.brace.placement.next.line.shifted", "Next line shifted");

    private ApplicationBundle() {}

    /**
     * Unknown keys come back unchanged here, unlike in IntelliJ's bundle.
     */
    public static @NotNull String message(@NotNull String key) { return MESSAGES.getOrDefault(key, key); }
}
