/*
 * Offers every LoginSharingModel constant, in declaration order, as the combo box choices.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.DefaultComboBoxModel;

public class LoginSharingModelComboBoxModel extends DefaultComboBoxModel<RaldeVoConnectionConfig.LoginSharingModel> {
    public LoginSharingModelComboBoxModel() {
        super(RaldeVoConnectionConfig.LoginSharingModel.values());
    }
}
