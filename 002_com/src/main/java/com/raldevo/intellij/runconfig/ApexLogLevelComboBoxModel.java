package com.raldevo.intellij.runconfig;

import com.sforce.soap.tooling.ApexLogLevel;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

/**
 * An enhancement to the default ComboBoxModel to make it easier to create ones with a preset default ApexLogLevel.
 */
public class ApexLogLevelComboBoxModel extends DefaultComboBoxModel {

    /**
     * Items are all ApexLogLevel values in enum declaration order, with the first one selected.
     */
    public ApexLogLevelComboBoxModel() {
        super(ApexLogLevel.values());
    }

    public ApexLogLevelComboBoxModel(@NotNull ApexLogLevel defaultLevel) {
        this();
        // The given default replaces the initial first-item selection.
        setSelectedItem(defaultLevel);
    }
}
