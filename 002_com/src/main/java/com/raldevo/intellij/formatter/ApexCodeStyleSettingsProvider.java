/*
 * Registers the Apex custom settings with IntelliJ and supplies the Apex code style page.
 * createCustomSettings gives each CodeStyleSettings container its own ApexCodeStyleSettings.
 * createSettingsPage wraps ApexCodeStyleMainPanel in a configurable titled with the language's
 * display name.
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
    @Nullable
    @Override
    public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
        return new ApexCodeStyleSettings(settings);
    }

    @Nullable
    @Override
    public String getConfigurableDisplayName() {
        return ApexLanguage.getInstance().getDisplayName();
    }

    @NotNull
    @Override
    public Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings) {
        // The anonymous configurable hands createPanel the settings being edited and pairs them
        // with getCurrentSettings(). getHelpTopic returns null, so no help topic is linked.
        return new CodeStyleAbstractConfigurable(settings, originalSettings, ApexLanguage.getInstance().getDisplayName()) {
            @Override
            protected CodeStyleAbstractPanel createPanel(final CodeStyleSettings settings) {
                return new ApexCodeStyleMainPanel(getCurrentSettings(), settings);
            }

            @Nullable
            @Override
            public String getHelpTopic() {
                return null;
            }
        };
    }
}
