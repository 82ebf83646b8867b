/*
 * Combo box model preloaded with every LoginSharingModel constant in declaration order, so
 * DEDICATED starts selected.
 */
package com.raldevo.intellij.settings.project;

import javax.swing.DefaultComboBoxModel;

public class LoginSharingModelComboBoxModel extends DefaultComboBoxModel {
    public LoginSharingModelComboBoxModel() {
        super(RaldeVoConnection.LoginSharingModel.values());
    }
}
