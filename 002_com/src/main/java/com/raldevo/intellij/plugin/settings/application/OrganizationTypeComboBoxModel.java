/*
 * Combo box model of organization types that starts with every constant and can be narrowed to the
 * types that belong to one connection type.
 */
package com.raldevo.intellij.plugin.settings.application;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class OrganizationTypeComboBoxModel extends DefaultComboBoxModel<RaldeVoConnectionConfig.OrganizationType> {
    public OrganizationTypeComboBoxModel() {
        super(RaldeVoConnectionConfig.OrganizationType.values());
    }

    /**
     * Replaces the whole contents with the constants whose connection type equals the argument, in
     * declaration order, so each call drops any earlier filter instead of stacking on it.
     */
    public void setConnectionType(@NotNull RaldeVoConnectionConfig.ConnectionType connectionType) {
        this.removeAllElements();
        for (RaldeVoConnectionConfig.OrganizationType organizationType : RaldeVoConnectionConfig.OrganizationType.values()) {
            if (organizationType.getConnectionType() == connectionType) {
                this.addElement(organizationType);
            }
        }
    }
}
