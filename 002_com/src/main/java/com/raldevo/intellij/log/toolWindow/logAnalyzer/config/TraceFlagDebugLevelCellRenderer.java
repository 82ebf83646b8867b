/*
 * Table cell renderer for the debug level column; it hands the cell value to the shared debug
 * level helper so the cell matches the editor's drop-down entries.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagDebugLevelCellRenderer extends ColoredTableCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JTable jTable, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        TracedEntityDebugLevelRendererUtil.customizeComponent(this, value);
    }
}
