/*
 * Shows each Apex unit test run configuration by name, with the configuration type's icon and the
 * name as its tooltip. A null value shows a "<Select>" placeholder when the list model has entries
 * and an error message when the model is empty.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class ApexUnitTestRunConfigurationCellRenderer extends ColoredListCellRenderer<ApexUnitTestRunConfiguration> {
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends ApexUnitTestRunConfiguration> list,
                                         ApexUnitTestRunConfiguration value, int index, boolean selected, boolean hasFocus) {
        if (value != null) {
            append(value.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            setIcon(ApexUnitTestRunConfigurationType.ICON);
            setToolTipText(value.getName());
        }
        else if (list.getModel().getSize() > 0) {
            append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
        }
        else {
            append("No Apex unit test run configurations found", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
        }
    }
}
