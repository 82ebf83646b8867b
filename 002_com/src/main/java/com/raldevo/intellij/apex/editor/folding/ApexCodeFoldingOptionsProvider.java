/*
 * Adds a section to the IDE's code folding settings page with five checkboxes, each bound to a
 * getter and setter pair on the application-level settings object that decides which Apex and
 * embedded-markup regions start collapsed.
 */
package com.raldevo.intellij.apex.editor.folding;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.application.options.editor.CodeFoldingOptionsProvider;
import com.intellij.openapi.options.BeanConfigurable;

public class ApexCodeFoldingOptionsProvider extends BeanConfigurable<RaldeVoApplicationSettings>
        implements CodeFoldingOptionsProvider {

    public ApexCodeFoldingOptionsProvider() {
        // The settings singleton becomes the bean behind every checkbox, and the Apex language
        // display name becomes the section title.
        super(RaldeVoApplicationSettings.getInstance(), ApexLanguage.INSTANCE.getDisplayName());

        // Returns the same bean passed to super, so each checkbox reads from and writes to that
        // one settings instance.
        RaldeVoApplicationSettings apexFoldingSettings = getInstance();

        checkBox("Inner classes", apexFoldingSettings::isCollapseInnerClasses,
                apexFoldingSettings::setCollapseInnerClasses);
        checkBox("Simple property accessors", apexFoldingSettings::isCollapseAccessors,
                apexFoldingSettings::setCollapseAccessors);
        checkBox("Constructor type parameters", apexFoldingSettings::isCollapseConstructorGenericParameters,
                apexFoldingSettings::setCollapseConstructorGenericParameters);
        checkBox("Custom labels (Apex)", apexFoldingSettings::isCollapseApexCustomLabels,
                apexFoldingSettings::setCollapseApexCustomLabels);
        checkBox("Custom labels (Visualforce/Aura)", apexFoldingSettings::isCollapseEmbeddedMarkupCustomLabels,
                apexFoldingSettings::setCollapseEmbeddedMarkupCustomLabels);
    }
}
