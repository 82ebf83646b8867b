/*
 * Combo box model that offers every login sharing model constant, in enum declaration order.
 */
package com.raldevo.intellij.plugin.settings.application;

import javax.swing.DefaultComboBoxModel;

public class LoginSharingModelComboBoxModel extends DefaultComboBoxModel<RaldeVoConnectionConfig.LoginSharingModel> {
    public LoginSharingModelComboBoxModel() {
        super(RaldeVoConnectionConfig.LoginSharingModel.values());
    }
}
