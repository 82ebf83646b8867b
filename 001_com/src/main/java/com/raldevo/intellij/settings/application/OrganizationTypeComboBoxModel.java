/*
 * Supplies the organization types for a combo box. It starts with every declared type and narrows
 * the list to a single connection type each time setConnectionType is called.
 */
package com.raldevo.intellij.settings.application;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class OrganizationTypeComboBoxModel extends DefaultComboBoxModel<RaldeVoConnectionConfig.OrganizationType> {
    public OrganizationTypeComboBoxModel() {
        super(RaldeVoConnectionConfig.OrganizationType.values());
    }

    public void setConnectionType(@NotNull RaldeVoConnectionConfig.ConnectionType connectionType) {
        if (connectionType == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "connectionType", "com/raldevo/intellij/settings/application/OrganizationTypeComboBoxModel", "setConnectionType"));
        } else {
            // Clearing first means repeated calls never pile up entries. Kept types follow enum
            // declaration order, and if no type matches the model stays empty with nothing
            // selected.
            this.removeAllElements();
            RaldeVoConnectionConfig.OrganizationType[] types = RaldeVoConnectionConfig.OrganizationType.values();

            for (RaldeVoConnectionConfig.OrganizationType type : types) {
                if (type.getConnectionType() == connectionType) {
                    this.addElement(type);
                }
            }

        }
    }
}
