/*
 * Connects Apex to the IDE's code style settings. createCustomSettings attaches a new
 * ApexCodeStyleSettings to each settings container it is given. createSettingsPage returns a
 * configurable titled with the language's display name, and that configurable's panel is
 * ApexCodeStyleMainPanel.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
    public ApexCodeStyleSettingsProvider() {
    }

    @Nullable
    public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
        return new ApexCodeStyleSettings(settings);
    }

    @Nullable
    public String getConfigurableDisplayName() {
        return ApexLanguage.INSTANCE.getDisplayName();
    }

    @NotNull
    public Configurable createSettingsPage(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
        // The anonymous configurable passes both its current settings and the settings copy being
        // edited to the panel. Returning null from getHelpTopic means the page has no help topic.
        return new CodeStyleAbstractConfigurable(currentSettings, settings, ApexLanguage.INSTANCE.getDisplayName()) {
            protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
                return new ApexCodeStyleMainPanel(this.getCurrentSettings(), settings);
            }

            @Nullable
            public String getHelpTopic() {
                return null;
            }
        };
    }
}
