/*
 * Adds three checkboxes to the IDE code folding settings page, each bound through a getter and
 * setter lambda to a folding flag on the shared application settings bean. Every label is the Apex
 * language display name followed by the platform's own wording for the matching option, with HTML
 * stripped and the first letter lowercased.
 */
package com.raldevo.intellij.folding;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.intellij.application.options.editor.CodeFoldingOptionsProvider;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.options.BeanConfigurable;
import com.intellij.openapi.util.text.StringUtil;

public class ApexCodeFoldingOptionsProvider extends BeanConfigurable<RaldeVoApplicationSettings> implements CodeFoldingOptionsProvider
{
    public ApexCodeFoldingOptionsProvider()
    {
        // The settings instance must reach the superclass before any checkBox call, because
        // getInstance then hands back that same bean for the lambdas to bind to.
        super(RaldeVoApplicationSettings.getInstance());

        final RaldeVoApplicationSettings applicationSettings = (RaldeVoApplicationSettings) getInstance();
        final String apexLanguageName = ApexLanguage.getInstance().getDisplayName();

        // The label is the language name, a space, then the platform message with tags removed and
        // decapitalized. A platform text "Inner classes" would read "<language name> inner
        // classes". The setter lambda receives an untyped value and casts it to Boolean.
        checkBox(apexLanguageName + " " + StringUtil.decapitalize(StringUtil.stripHtml(ApplicationBundle.message("checkbox.collapse.inner.classes"), true)),
                 applicationSettings::isCollapseInnerClasses,
                 value -> applicationSettings.setCollapseInnerClasses((Boolean) value));

        checkBox(apexLanguageName + " " + StringUtil.decapitalize(StringUtil.stripHtml(ApplicationBundle.message("checkbox.collapse.simple.property.accessors"), true)),
                 applicationSettings::isCollapseAccessors,
                 value -> applicationSettings.setCollapseAccessors((Boolean) value));

        checkBox(apexLanguageName + " " + StringUtil.decapitalize(StringUtil.stripHtml(ApplicationBundle.message("checkbox.collapse.generic.constructor.parameters"), true)),
                 applicationSettings::isCollapseConstructorGenericParameters,
                 value -> applicationSettings.setCollapseConstructorGenericParameters((Boolean) value));
    }
}
