package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagStartDateCellRenderer extends ColoredTableCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JTable jTable, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        TraceFlagDateRendererUtil.customizeComponent(this, value);
    }
}
