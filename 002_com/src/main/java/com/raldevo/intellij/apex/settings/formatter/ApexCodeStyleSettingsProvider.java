/*
 * Registers Apex with the IDE's code style settings by supplying two things: a per-container Apex
 * settings object and the settings page that edits it. The platform calls createCustomSettings to
 * attach Apex values to each settings container. It calls createConfigurable to build the page,
 * whose panel is given both the configurable's current settings and the settings being edited.
 */
package com.raldevo.intellij.apex.settings.formatter;

import com.raldevo.intellij.apex.editor.formatter.ApexCodeStyleMainPanel;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCodeStyleSettingsProvider extends CodeStyleSettingsProvider {

    /**
     * Creates the Apex code style settings for the given container.
     *
     * @param settings the code style settings container.
     * @return the code style settings for this language.
     */
    @Nullable
    @Override
    public CustomCodeStyleSettings createCustomSettings(@NotNull CodeStyleSettings settings) {
        // Each call builds a new instance bound to the container passed in, so every container
        // keeps its own Apex values.
        return new ApexCodeStyleSettings(settings);
    }

    @Nullable
    @Override
    public String getConfigurableDisplayName() {
        return ApexLanguage.INSTANCE.getDisplayName();
    }

    @NotNull
    @Override
    public CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings baseSettings, @NotNull CodeStyleSettings modelSettings) {
        return new CodeStyleAbstractConfigurable(baseSettings, modelSettings, ApexLanguage.INSTANCE.getDisplayName()) {
            @NotNull
            @Override
            protected CodeStyleAbstractPanel createPanel(@NotNull CodeStyleSettings settings) {
                // The panel receives the configurable's current settings from getCurrentSettings()
                // and the settings object the platform passes to createPanel.
                return new ApexCodeStyleMainPanel(getCurrentSettings(), settings);
            }

            @Nullable
            @Override
            public String getHelpTopic() {
                // The help topic is the provider's fully qualified class name, not a display
                // string.
                return ApexCodeStyleSettingsProvider.class.getName();
            }
        };
    }
}
