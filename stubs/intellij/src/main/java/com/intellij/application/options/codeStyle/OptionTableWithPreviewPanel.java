// Stand-in for the IntelliJ Platform: a code style tab that shows options in a table next to a preview.
package com.intellij.application.options.codeStyle;

import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class OptionTableWithPreviewPanel extends CodeStyleAbstractPanel implements com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable {
    private JPanel panel;

    protected OptionTableWithPreviewPanel(@NotNull CodeStyleSettings settings) { super(settings); }

    public abstract LanguageCodeStyleSettingsProvider.SettingsType getSettingsType();

    protected abstract void initTables();

    protected void customizeSettings() {}

    @Override
    public void showCustomOption(@NotNull Class<? extends CustomCodeStyleSettings> settingsClass, @NotNull String fieldName,
                                 @NotNull String title, @Nullable String groupName, Object @NotNull ... options) {}

    /** Builds the option tables (the subclass constructor calls it). */
    protected void init() { getPanel(); }

    /** Refreshes the preview after an option changed (there is no preview editor here). */
    protected void updatePreview(boolean useDefaultSample) {}

    @Override
    protected @Nullable EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) { return null; }

    @Override
    public @Nullable JComponent getPanel() {
        if (panel == null) {
            panel = new JPanel();
            initTables();
            customizeSettings();
        }
        return panel;
    }

    @Override
    public void apply(@NotNull CodeStyleSettings settings) {}

    @Override
    public boolean isModified(CodeStyleSettings settings) { return false; }

    @Override
    protected void resetImpl(@NotNull CodeStyleSettings settings) {}
}
