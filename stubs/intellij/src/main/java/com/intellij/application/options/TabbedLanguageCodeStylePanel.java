// Stand-in for the IntelliJ Platform: a language's code style page made of tabs.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
    private final List<CodeStyleAbstractPanel> tabs = new ArrayList<>();
    private JTabbedPane tabbedPane;

    protected TabbedLanguageCodeStylePanel(@Nullable Language language, @Nullable CodeStyleSettings currentSettings, @NotNull CodeStyleSettings settings) {
        super(language, currentSettings, settings);
    }

    /**
     * Adds no tabs in this stub; the platform adds the language's standard tabs, such as indents
     * and wrapping.
     */
    protected void initTabs(CodeStyleSettings settings) {}

    protected void addTab(@NotNull CodeStyleAbstractPanel tab) { tabs.add(tab); }

    /** Adds a tab for a provider's settings (providers bring no panels here). */
    protected void createTab(@NotNull com.intellij.psi.codeStyle.CodeStyleSettingsProvider provider) {}

    @Override
    public @Nullable JComponent getPanel() {
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            initTabs(getSettings());
            for (CodeStyleAbstractPanel tab : tabs) tabbedPane.addTab(tab.getTabTitle(), tab.getPanel());
        }
        return tabbedPane;
    }

    @Override
    protected @Nullable EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme) { return null; }

    @Override
    protected @NotNull FileType getFileType() { return tabs.get(0).getFileType(); }

    @Override
    protected @Nullable String getPreviewText() { return null; }

    @Override
    public void apply(@NotNull CodeStyleSettings settings) { for (CodeStyleAbstractPanel tab : tabs) tab.apply(settings); }

    @Override
    public boolean isModified(CodeStyleSettings settings) {
        for (CodeStyleAbstractPanel tab : tabs) if (tab.isModified(settings)) return true;
        return false;
    }

    @Override
    protected void resetImpl(@NotNull CodeStyleSettings settings) { for (CodeStyleAbstractPanel tab : tabs) tab.resetImpl(settings); }
}
