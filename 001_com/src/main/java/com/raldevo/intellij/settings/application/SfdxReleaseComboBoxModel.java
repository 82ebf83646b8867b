/*
 * Combo box model of every SfdxRelease, preceded by a null entry that the release cell renderer
 * shows as "Default".
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.sfdx.SfdxRelease;
import com.intellij.util.ArrayUtil;

import javax.swing.DefaultComboBoxModel;

public class SfdxReleaseComboBoxModel extends DefaultComboBoxModel<SfdxRelease> {

    public SfdxReleaseComboBoxModel() {
        super(ArrayUtil.mergeArrays(new SfdxRelease[] { null }, SfdxRelease.values()));
    }


}
