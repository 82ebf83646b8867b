/*
 * Combo box model of organization types that starts with every type; setConnectionType narrows it
 * to the types belonging to one connection type.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class OrganizationTypeComboBoxModel extends DefaultComboBoxModel<RaldeVoConnectionConfig.OrganizationType> {

    public OrganizationTypeComboBoxModel() {
        super(RaldeVoConnectionConfig.OrganizationType.values());
    }

    public void setConnectionType(@NotNull RaldeVoConnectionConfig.ConnectionType connectionType) {
        // Clearing first makes repeated calls replace the list, not grow it; a connection type
        // that no organization type matches leaves the model empty.
        removeAllElements();

        for (RaldeVoConnectionConfig.OrganizationType organizationType : RaldeVoConnectionConfig.OrganizationType.values()) {
            if (organizationType.getConnectionType() == connectionType) {
                addElement(organizationType);
            }
        }
    }
}
