// Stand-in for the IntelliJ Platform: the inspection messages.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * Unknown keys come back as the key.
 */
public final class InspectionsBundle {
    private static final Map<String, String> MESSAGES = Map.of("suppress.inspection.family", "Suppress inspection");

    private InspectionsBundle() {}

    public static @NotNull String message(@NotNull String key) { return MESSAGES.getOrDefault(key, key); }
}
