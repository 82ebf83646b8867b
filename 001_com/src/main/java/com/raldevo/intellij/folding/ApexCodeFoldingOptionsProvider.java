/*
 * Adds three Apex checkboxes to the IDE's code-folding settings page. Each checkbox is bound
 * through getter and setter method references to the shared application settings object, which
 * ApexFoldingBuilder reads when deciding what starts collapsed.
 */
package com.raldevo.intellij.folding;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.intellij.application.options.editor.CodeFoldingOptionsProvider;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.options.BeanConfigurable;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.text.StringUtil;

public class ApexCodeFoldingOptionsProvider extends BeanConfigurable<RaldeVoApplicationSettings>
                                            implements CodeFoldingOptionsProvider {
  public ApexCodeFoldingOptionsProvider() {
    super(RaldeVoApplicationSettings.getInstance());

    // Returns the settings bean that was passed to super, so the checkboxes read and write the
    // same instance the folding builder later queries.
    RaldeVoApplicationSettings settings = getInstance();

    String language = ApexLanguage.getInstance().getDisplayName();
    String message;
    Getter<Boolean> getter;

    // The label is the language display name followed by the platform's own collapse-option
    // message, with HTML tags stripped and its first letter lowercased so it reads as one phrase.
    message = language + " " +
              StringUtil.decapitalize(
                  StringUtil.stripHtml(
                      ApplicationBundle.message("checkbox.collapse.inner.classes"),
                      true
                  )
              );

    // The getter variable is reused for each checkbox; ticking a box calls the setter directly, so
    // there is no separate apply step.
    getter = settings::isCollapseInnerClasses;
    checkBox(message, getter, settings::setCollapseInnerClasses);

    message = language + " " +
              StringUtil.decapitalize(
                  StringUtil.stripHtml(
                      ApplicationBundle.message("checkbox.collapse.simple.property.accessors"),
                      true
                  )
              );

    getter = settings::isCollapseAccessors;
    checkBox(message, getter, settings::setCollapseAccessors);

    message = language + " " +
              StringUtil.decapitalize(
                  StringUtil.stripHtml(
                      ApplicationBundle.message(
                            "checkbox.collapse.generic.constructor.parameters"),
                      true
                  )
              );

    getter = settings::isCollapseConstructorGenericParameters;
    checkBox(message, getter, settings::setCollapseConstructorGenericParameters);
  }
}
