/*
 * Combo box model holding every LogLevelPreset value, preceded by a null first entry that stands
 * for no selection.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.util.ArrayUtil;

import javax.swing.DefaultComboBoxModel;

public class LogLevelPresetComboBoxModel extends DefaultComboBoxModel<LogLevelPreset> {

    public LogLevelPresetComboBoxModel() {
        super(ArrayUtil.prepend(null, LogLevelPreset.values()));
    }

}
