// Stand-in for the IntelliJ Platform: provides a language's custom code style settings and page.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleSettingsProvider {
    public static final com.intellij.openapi.extensions.ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
            com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

    public @Nullable com.intellij.lang.Language getLanguage() { return null; }

    public boolean hasSettingsPage() { return true; }

    public @Nullable CustomCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings) { return null; }

    /**
     * Always null here; the platform returns the display name of getLanguage() when that is set.
     */
    public @Nullable String getConfigurableDisplayName() { return null; }

    public abstract @NotNull CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings modelSettings);
}
