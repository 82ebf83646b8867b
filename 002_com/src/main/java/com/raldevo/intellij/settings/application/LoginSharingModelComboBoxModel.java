/*
 * Combo box model holding every LoginSharingModel constant, in the enum's declaration order.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.DefaultComboBoxModel;

public class LoginSharingModelComboBoxModel extends DefaultComboBoxModel<RaldeVoConnectionConfig.LoginSharingModel> {
    public LoginSharingModelComboBoxModel() {
        super(RaldeVoConnectionConfig.LoginSharingModel.values());
    }
}
