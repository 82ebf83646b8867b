/*
 * Draws skipped unit test policy choices in the settings combo box, with each entry's tooltip.
 */
package com.raldevo.intellij.apex.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class ApexSkippedUnitTestPolicyCellRenderer extends ColoredListCellRenderer<ApexSkippedUnitTestPolicy> {

    @Override
    protected void customizeCellRenderer(@NotNull JList list, ApexSkippedUnitTestPolicy skippedUnitTestPolicy, int index, boolean selected, boolean hasFocus) {
        // A null value leaves the cell blank and sets no tooltip.
        if (skippedUnitTestPolicy != null) {
            // The display name is kept capitalized because the combo box starts the settings
            // sentence and the label follows it.
            append(skippedUnitTestPolicy.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            setToolTipText(skippedUnitTestPolicy.getToolTipText());
        }
    }
}
