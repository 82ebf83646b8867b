/*
 * Draws a traced-entity table cell by passing the value to TracedEntityRendererUtil, so the cell
 * looks the same as the entries in the editor's drop-down list.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagTracedEntityCellRenderer extends ColoredTableCellRenderer {

    protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        TracedEntityRendererUtil.customizeComponent(this, value);
    }

}
