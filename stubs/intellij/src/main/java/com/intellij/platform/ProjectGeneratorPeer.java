// Stand-in for the IntelliJ Platform: the settings panel of a new-project generator.
package com.intellij.platform;

import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.openapi.ui.ValidationInfo;

import javax.swing.JComponent;

public interface ProjectGeneratorPeer<T> {
    JComponent getComponent();

    void buildUI(SettingsStep settingsStep);

    T getSettings();

    ValidationInfo validate();

    boolean isBackgroundJobRunning();

    void addSettingsListener(SettingsListener listener);

    interface SettingsListener {
        void stateChanged(boolean validSettings);
    }
}
