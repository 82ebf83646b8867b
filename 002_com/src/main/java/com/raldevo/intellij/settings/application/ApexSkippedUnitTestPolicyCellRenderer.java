package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class ApexSkippedUnitTestPolicyCellRenderer extends ColoredListCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // Anything else, including null, adds no text to the cell.
        if (value instanceof ApexSkippedUnitTestPolicy) {
            ApexSkippedUnitTestPolicy skippedUnitTestPolicy = (ApexSkippedUnitTestPolicy) value;
            append(skippedUnitTestPolicy.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            // Each policy's tool tip text is set per rendered cell.
            setToolTipText(skippedUnitTestPolicy.getToolTipText());
        }
    }
}
