/*
 * Draws a debug level's preset cell through LogLevelPresetRendererUtil, passing false as the third
 * argument. A null value stands for custom levels.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class DebugLevelPresetCellRenderer extends ColoredTableCellRenderer {
  @Override
  protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected,
      boolean hasFocus, int row, int column) {
    LogLevelPresetRendererUtil.customizeComponent(this, value, false);
  }
}
