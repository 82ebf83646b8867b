// Stand-in for the IntelliJ Platform: the wizard step a generator adds its settings fields to.
package com.intellij.ide.util.projectWizard;

public interface SettingsStep {
}
