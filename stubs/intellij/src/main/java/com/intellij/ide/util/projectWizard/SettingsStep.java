// Stand-in for the IntelliJ Platform: the wizard step a generator adds its settings fields to.
package com.intellij.ide.util.projectWizard;

import javax.swing.JComponent;

public interface SettingsStep {
    void addSettingsField(String label, JComponent field);

    void addSettingsComponent(JComponent component);
}
