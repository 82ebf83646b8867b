/*
 * Supplies the preset combo box with a null entry first, followed by every preset.
 */
package com.raldevo.intellij.debugger;

import com.intellij.util.ArrayUtil;

import javax.swing.DefaultComboBoxModel;

public class ApexOfflineDebuggerLogLevelPresetComboBoxModel extends DefaultComboBoxModel {

    public ApexOfflineDebuggerLogLevelPresetComboBoxModel() {
        // Prepending null gives the combo an initial "no preset" choice, which the cell renderer
        // shows as "<Select>".
        super(ArrayUtil.prepend(null, ApexOfflineDebuggerLogLevelPreset.values()));
    }
}
