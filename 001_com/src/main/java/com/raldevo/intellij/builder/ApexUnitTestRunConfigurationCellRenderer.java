package com.raldevo.intellij.builder;

import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfigurationType;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the run configuration combo box list cell renderer.
 */
public class ApexUnitTestRunConfigurationCellRenderer extends ColoredListCellRenderer<ApexUnitTestRunConfiguration> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends ApexUnitTestRunConfiguration> list,
            ApexUnitTestRunConfiguration value, int index, boolean selected, boolean hasFocus) {

        // A null value is the combo box entry with no configuration selected.
        if (value != null) {
            // Populate the display for a configuration.
            append(value.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            // The tooltip repeats the name so that a truncated entry can still be read in full.
            setIcon(ApexUnitTestRunConfigurationType.ICON);
            setToolTipText(value.getName());
        } else {
            // With entries present, the null value asks for a selection; with an empty model, an
            // error-styled message explains why nothing can be selected.
            if (list.getModel().getSize() > 0) {
                // Let the user know they should select a value.
                append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
            } else {
                // Let the user know there are no configurations.
                append("No Apex unit test run configurations found", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
            }
        }
    }

}
