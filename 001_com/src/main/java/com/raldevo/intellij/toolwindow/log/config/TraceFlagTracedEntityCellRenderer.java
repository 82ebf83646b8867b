/*
 * Draws traced-entity table cells through the helper that also draws the editor's combo entries,
 * so both look the same.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class TraceFlagTracedEntityCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        TracedEntityRendererUtil.customizeComponent(this, value);
    }
}
