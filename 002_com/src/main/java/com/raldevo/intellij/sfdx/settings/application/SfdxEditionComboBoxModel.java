/*
 * Offers every edition constant, in declaration order, as the entries of a combo box.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxEdition;

import javax.swing.DefaultComboBoxModel;

public class SfdxEditionComboBoxModel extends DefaultComboBoxModel<SfdxEdition> {
    public SfdxEditionComboBoxModel() {
        super(SfdxEdition.values());
    }
}
