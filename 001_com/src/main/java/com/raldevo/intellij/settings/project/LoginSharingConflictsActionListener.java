/*
 * Runs when the conflict-check checkbox fires an action. It enables the login sharing model combo
 * only when that checkbox is both enabled and ticked, then sets the modified flag.
 */
package com.raldevo.intellij.settings.project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginSharingConflictsActionListener implements ActionListener {

    private final RaldeVoProjectConfigurable configurable;

    LoginSharingConflictsActionListener(RaldeVoProjectConfigurable configurable) {
        this.configurable = configurable;
    }

    public void actionPerformed(ActionEvent e) {
        // A checkbox that is disabled keeps the combo disabled even while it is still ticked.
        this.configurable.loginSharingModelComboBox.setEnabled(
                this.configurable.checkForConflictsCheckBox.isEnabled()
                        && this.configurable.checkForConflictsCheckBox.isSelected());
        this.configurable.modified = true;
    }
}
