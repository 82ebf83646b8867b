// Stand-in for the IntelliJ Platform: the name of a highlighting style, with the style it falls back to.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey {
    private static final Map<String, TextAttributesKey> KEYS = new ConcurrentHashMap<>();
    private final String externalName;
    private final TextAttributesKey fallbackAttributeKey;

    private TextAttributesKey(@NotNull String externalName, @Nullable TextAttributesKey fallbackAttributeKey) {
        this.externalName = externalName;
        this.fallbackAttributeKey = fallbackAttributeKey;
    }

    public static @NotNull TextAttributesKey createTextAttributesKey(@NotNull String externalName) {
        return KEYS.computeIfAbsent(externalName, n -> new TextAttributesKey(n, null));
    }

    public static @NotNull TextAttributesKey createTextAttributesKey(@NotNull String externalName, @Nullable TextAttributesKey fallbackAttributeKey) {
        return KEYS.computeIfAbsent(externalName, n -> new TextAttributesKey(n, fallbackAttributeKey));
    }

    /**
     * The default attributes are dropped and the key gets no fallback, so getDefaultAttributes
     * gives plain text; the platform keeps them for the key.
     */
    public static @NotNull TextAttributesKey createTextAttributesKey(@NotNull String externalName, com.intellij.openapi.editor.markup.TextAttributes defaultAttributes) {
        return createTextAttributesKey(externalName);
    }

    public @NotNull String getExternalName() { return externalName; }

    public @Nullable TextAttributesKey getFallbackAttributeKey() { return fallbackAttributeKey; }

    /** The style used when a scheme defines none for this key: the fallback key's, else plain text. */
    public @NotNull com.intellij.openapi.editor.markup.TextAttributes getDefaultAttributes() {
        return fallbackAttributeKey != null ? fallbackAttributeKey.getDefaultAttributes() : new com.intellij.openapi.editor.markup.TextAttributes();
    }

    @Override
    public String toString() { return externalName; }
}
