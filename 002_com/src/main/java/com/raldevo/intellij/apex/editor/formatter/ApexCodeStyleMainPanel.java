/*
 * Builds the Apex code style settings page: the standard language tabs come first, then commenter,
 * case and ApexDoc tabs, then one extra tab for each registered Apex settings provider that lacks
 * a page of its own.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import java.util.List;

public class ApexCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
    public ApexCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
        super(ApexLanguage.INSTANCE, currentSettings, settings);
    }

    @Override
    protected void initTabs(CodeStyleSettings settings) {
        super.initTabs(settings);
        addTab(new CommenterFormPanel(settings));
        addTab(new CaseFormattingPanel(settings));
        addTab(new ApexDocFormattingPanel(settings));
        
        // The raw cast only retypes the extension list; the check below matches the language by
        // identity with the Apex instance.
        for (CodeStyleSettingsProvider codeStyleSettingsProvider : (List<CodeStyleSettingsProvider>) (List) CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensionList()) {
            if (codeStyleSettingsProvider.getLanguage() == ApexLanguage.INSTANCE && !codeStyleSettingsProvider.hasSettingsPage()) {
                createTab(codeStyleSettingsProvider);
            }
        }
    }
}
