/*
 * Builds the tabbed Apex code style page. The base class adds the standard tabs, then an ApexDoc
 * tab is added, then one tab for each registered settings provider that targets Apex and has no
 * settings page of its own.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

public class ApexCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {

    public ApexCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
        super(ApexLanguage.getInstance(), currentSettings, settings);
    }


    @Override
    protected void initTabs(final CodeStyleSettings settings) {
        // The base tabs are added first, so the ApexDoc and provider tabs appear after them in
        // this order.
        super.initTabs(settings);

        addTab(new ApexDocFormattingPanel(settings));

        CodeStyleSettingsProvider[] codeStyleSettingsProviders = Extensions.getExtensions(CodeStyleSettingsProvider.EXTENSION_POINT_NAME);
        for (CodeStyleSettingsProvider provider : codeStyleSettingsProviders) {
            if (provider.getLanguage() == ApexLanguage.getInstance() && !provider.hasSettingsPage())
                createTab(provider);

        }
    }

}
