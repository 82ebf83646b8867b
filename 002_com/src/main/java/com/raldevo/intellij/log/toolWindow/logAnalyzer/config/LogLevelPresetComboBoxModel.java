package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.util.ArrayUtil;

import javax.swing.DefaultComboBoxModel;

public class LogLevelPresetComboBoxModel extends DefaultComboBoxModel<LogLevelPreset> {
    /**
     * DefaultComboBoxModel selects the first element, so the null prompt starts out selected.
     */
    public LogLevelPresetComboBoxModel() {
        // Leading null entry is rendered as the "<Select>" prompt
        super(ArrayUtil.prepend(null, LogLevelPreset.allButNone()));
    }
}
