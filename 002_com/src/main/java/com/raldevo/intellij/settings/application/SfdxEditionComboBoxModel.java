/*
 * Combo box model listing every SfdxEdition constant in declaration order, unfiltered.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxEdition;

import javax.swing.DefaultComboBoxModel;

public class SfdxEditionComboBoxModel extends DefaultComboBoxModel<SfdxEdition> {

    public SfdxEditionComboBoxModel() {
        super(SfdxEdition.values());
    }
}
