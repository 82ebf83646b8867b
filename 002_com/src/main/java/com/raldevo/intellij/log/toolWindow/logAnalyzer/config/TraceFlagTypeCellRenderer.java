/*
 * Draws a trace flag type cell by delegating to TraceFlagTypeRendererUtil, matching how the type
 * editor's drop-down entries look.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagTypeCellRenderer extends ColoredTableCellRenderer {

  protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
    TraceFlagTypeRendererUtil.customizeComponent(this, value);
  }

}
