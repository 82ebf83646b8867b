// Stand-in for the IntelliJ Platform: the key of an inspection's highlighting.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HighlightDisplayKey {
    private static final Map<String, HighlightDisplayKey> KEYS = new ConcurrentHashMap<>();
    private final String id;

    private HighlightDisplayKey(@NotNull String id) { this.id = id; }

    /**
     * Creates a key for any unknown id, while the platform returns null for unregistered ids.
     */
    public static @Nullable HighlightDisplayKey findById(@NotNull String id) { return KEYS.computeIfAbsent(id, HighlightDisplayKey::new); }

    public @NotNull String getID() { return id; }

    @Override
    public String toString() { return id; }
}
