/*
 * Checks the Apex code style settings provider in two ways. Its spacing preview sample must parse,
 * with no project, into an Apex class file that contains a class declaration. A recording consumer
 * is then passed to customizeSettings once for each settings type, and every custom option it
 * receives must name a public field on the settings class it reports.
 */
package com.raldevo.intellij.apex.settings.formatter;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;
import com.intellij.psi.util.PsiTreeUtil;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** The Apex code style page (entry class of plugin.xml): its preview sample parses as an Apex class and every Apex option names a real setting. */
class ApexLanguageCodeStyleSettingsProviderTest {

    @Test
    void previewParsesAndCustomOptionsNameSettingsFields() {
        LanguageCodeStyleSettingsProvider provider = new ApexLanguageCodeStyleSettingsProvider();
        // The preview is built with a null project from the spacing sample.
        PsiFile preview = provider.createFileFromText(null, provider.getCodeSample(SettingsType.SPACING_SETTINGS));
        assertInstanceOf(ApexClassFile.class, preview);
        assertNotNull(PsiTreeUtil.findChildOfType(preview, ApexClassDeclaration.class));

        List<String> fields = new ArrayList<>();
        // Only custom options are recorded; the consumer does nothing when standard options are
        // shown.
        CodeStyleSettingsCustomizable consumer = new CodeStyleSettingsCustomizable() {
            @Override
            public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName,
                                         OptionAnchor anchor, String anchorFieldName, Object... options) {
                // The overload with an anchor drops the anchor and forwards to the plain overload,
                // so both paths are checked the same way.
                showCustomOption(settingsClass, fieldName, title, groupName, options);
            }

            @Override
            public void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName, Object... options) {
                // Class.getField finds only public fields, including inherited ones, so an option
                // naming a non-public or misspelt field fails here, with the field name as the
                // message.
                assertDoesNotThrow(() -> settingsClass.getField(fieldName), fieldName);
                fields.add(fieldName);
            }
        };
        // Calls customizeSettings for every settings type, so options on any settings page are
        // checked.
        for (SettingsType type : SettingsType.values()) provider.customizeSettings(consumer, type);
        // At least one custom option must be reported, or the field checks above would prove
        // nothing.
        assertFalse(fields.isEmpty());
    }
}
