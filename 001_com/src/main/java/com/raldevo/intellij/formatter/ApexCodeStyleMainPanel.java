/*
 * Builds the tabbed Apex code style panel. The base class sets up its standard tabs, then initTabs
 * adds one more tab for every registered code style settings provider that targets the Apex
 * language instance and has no settings page of its own.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

public class ApexCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
    public ApexCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
        super(ApexLanguage.INSTANCE, currentSettings, settings);
    }

    protected void initTabs(CodeStyleSettings settings) {
        super.initTabs(settings);
        CodeStyleSettingsProvider[] extensions = ((CodeStyleSettingsProvider[])Extensions.getExtensions(CodeStyleSettingsProvider.EXTENSION_POINT_NAME));
        int length = extensions.length;

        for(int i = 0; i < length; ++i) {
            CodeStyleSettingsProvider provider = extensions[i];
            // The language check compares instances with ==, so a provider only counts if it
            // returns this exact singleton. Providers with hasSettingsPage true get their own page
            // elsewhere and are left out of this panel.
            if (provider.getLanguage() == ApexLanguage.INSTANCE && !provider.hasSettingsPage()) {

                createTab(provider);
            }
        }

    }
}
