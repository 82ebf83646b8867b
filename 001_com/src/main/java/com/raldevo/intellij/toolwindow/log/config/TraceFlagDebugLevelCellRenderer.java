/*
 * Table cell renderer for the debug level column, drawing values through
 * TracedEntityDebugLevelRendererUtil so cells match the entries in TraceFlagDebugLevelCellEditor's
 * drop-down.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class TraceFlagDebugLevelCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(
            JTable table,
            @Nullable Object value,
            boolean selected,
            boolean hasFocus,
            int row,
            int column
    ) {
        TracedEntityDebugLevelRendererUtil.customizeComponent(this, value);
    }

}
