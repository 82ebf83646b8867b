/*
 * Draws Type cells through TraceFlagTypeRendererUtil, so a missing type shows the <Select> prompt
 * and known types show their readable names.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class TraceFlagTypeCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        TraceFlagTypeRendererUtil.customizeComponent(this, value);
    }
}
