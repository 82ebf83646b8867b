// Stand-in for the IntelliJ Platform: a code style page showing one CodeStyleAbstractPanel.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractConfigurable implements CodeStyleConfigurable {
    private final CodeStyleSettings settings;
    private final String displayName;
    private CodeStyleAbstractPanel panel;

    /**
     * cloneSettings is dropped in this stub; the platform's configurable keeps it.
     */
    public CodeStyleAbstractConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings cloneSettings, String displayName) {
        this.settings = settings;
        this.displayName = displayName;
    }

    protected abstract @NotNull CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings);

    protected @NotNull CodeStyleSettings getCurrentSettings() { return settings; }

    public String getDisplayName() { return displayName; }

    public String getHelpTopic() { return null; }

    @Override
    public JComponent createComponent() {
        panel = createPanel(settings);
        return panel.getPanel();
    }

    @Override
    public boolean isModified() { return panel != null && panel.isModified(settings); }

    @Override
    public void apply() { if (panel != null) panel.apply(settings); }

    @Override
    public void reset() { if (panel != null) panel.resetImpl(settings); }
}
