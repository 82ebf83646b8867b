// Stand-in for the IntelliJ Platform: a language's code style options and preview.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageCodeStyleSettingsProvider {
    public enum SettingsType { BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, COMMENTER_SETTINGS, LANGUAGE_SPECIFIC }

    public abstract @NotNull Language getLanguage();

    public static @Nullable LanguageCodeStyleSettingsProvider forLanguage(@NotNull Language language) {
        for (LanguageCodeStyleSettingsProvider provider : com.intellij.openapi.extensions.ExtensionPointName.<LanguageCodeStyleSettingsProvider>create("com.intellij.langCodeStyleSettingsProvider").getExtensionList()) {
            if (provider.getLanguage() == language) return provider;
        }
        return null;
    }

    public abstract @Nullable String getCodeSample(@NotNull SettingsType settingsType);

    public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {}

    public @Nullable IndentOptionsEditor getIndentOptionsEditor() { return null; }

    /**
     * Returns null, where the platform builds a preview file in the provider's language from the
     * text.
     */
    public @Nullable PsiFile createFileFromText(@NotNull Project project, @NotNull String text) { return null; }
}
