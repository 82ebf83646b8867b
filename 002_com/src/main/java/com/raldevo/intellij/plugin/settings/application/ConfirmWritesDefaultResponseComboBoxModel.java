package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConfirmWritesDefaultResponse;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model used to populate selections for the {@link ConfirmWritesDefaultResponse} enum
 */
public class ConfirmWritesDefaultResponseComboBoxModel extends DefaultComboBoxModel<ConfirmWritesDefaultResponse> {

    /**
     * Creates a model holding all values of {@link ConfirmWritesDefaultResponse} in declaration order.
     */
    public ConfirmWritesDefaultResponseComboBoxModel() {
        // The array constructor selects the first element, so the first enum constant is the
        // initial choice. Reordering the constants changes both the list order and that default.
        super(ConfirmWritesDefaultResponse.values());
    }
}
