/*
 * Combo box model that lists every organization type in the enum's declaration order.
 */
package com.raldevo.intellij.settings.project;

import javax.swing.DefaultComboBoxModel;

public class OrganizationTypeComboBoxModel extends DefaultComboBoxModel {

    public OrganizationTypeComboBoxModel() {
        super(RaldeVoConnection.OrganizationType.values());
    }
}
