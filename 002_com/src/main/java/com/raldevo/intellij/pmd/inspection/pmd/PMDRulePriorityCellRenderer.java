/*
 * Renders each PMDRulePriority in a list as its name, and leaves the cell blank when the value is
 * null.
 */
package com.raldevo.intellij.pmd.inspection.pmd;

import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

class PMDRulePriorityCellRenderer extends ColoredListCellRenderer<PMDRulePriority> {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends PMDRulePriority> list, PMDRulePriority value, int index, boolean selected, boolean hasFocus) {
        // Clearing first drops any text appended when this renderer last drew a different cell.
        clear();
        if (value != null) {
            append(value.getName());
        }
    }
}
