/*
 * Draws a preset cell in the debug level table by passing the cell value, which is null when no
 * preset matches, to LogLevelPresetRendererUtil with its flag set to false.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelPresetCellRenderer extends ColoredTableCellRenderer {

    protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        LogLevelPresetRendererUtil.customizeComponent(this, value, false);
    }

}
