// Stand-in for the IntelliJ Platform: one tab of a code style settings page.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractPanel {
    private final Language defaultLanguage;
    private final CodeStyleSettings settings;

    protected CodeStyleAbstractPanel(@NotNull CodeStyleSettings settings) { this(null, null, settings); }

    /**
     * currentSettings is dropped in this stub; the platform panel keeps it.
     */
    protected CodeStyleAbstractPanel(@Nullable Language defaultLanguage, @Nullable CodeStyleSettings currentSettings, @NotNull CodeStyleSettings settings) {
        this.defaultLanguage = defaultLanguage;
        this.settings = settings;
    }

    public @Nullable Language getDefaultLanguage() { return defaultLanguage; }

    protected @NotNull CodeStyleSettings getSettings() { return settings; }

    protected int getRightMargin() { return 120; }

    protected abstract @Nullable EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme);

    protected abstract @NotNull FileType getFileType();

    protected abstract @Nullable String getPreviewText();

    protected @NotNull String getTabTitle() { return "Other"; }

    public abstract void apply(@NotNull CodeStyleSettings settings);

    public abstract boolean isModified(CodeStyleSettings settings);

    public abstract @Nullable JComponent getPanel();

    protected abstract void resetImpl(@NotNull CodeStyleSettings settings);
}
