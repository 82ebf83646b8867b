// Stand-in for the IntelliJ Platform: the structure view's messages.
package com.intellij.ide.structureView;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class StructureViewBundle {
    private static final Map<String, String> MESSAGES = Map.of("action.structureview.sort.by.visibility", "Sort by Visibility");

    private StructureViewBundle() {}

    public static @NotNull String message(@NotNull String key) { return MESSAGES.getOrDefault(key, key); }
}
