package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.sfdx.model.SfdxRelease;
import com.intellij.util.ArrayUtil;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model of the Salesforce CLI releases, with an empty first entry.
 *
 */
public class SfdxReleaseComboBoxModel extends DefaultComboBoxModel<SfdxRelease> {

    public SfdxReleaseComboBoxModel() {
        // The leading null entry lets the combo box show that no release is selected.
        super(ArrayUtil.mergeArrays(new SfdxRelease[]{null}, SfdxRelease.values()));
    }
}
