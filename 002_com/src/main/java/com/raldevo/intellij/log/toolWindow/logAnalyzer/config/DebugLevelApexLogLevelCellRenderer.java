/*
 * Table cell renderer that shows an ApexLogLevel cell as its enum constant name.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;
import com.sforce.soap.tooling.ApexLogLevel;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelApexLogLevelCellRenderer extends ColoredTableCellRenderer {

  @Override
  protected void customizeCellRenderer(@NotNull JTable table,
                                       @Nullable Object value,
                                       boolean selected,
                                       boolean hasFocus,
                                       int row,
                                       int column) {
    // Any other value, including null, appends nothing, so the cell renders blank.
    if (value instanceof ApexLogLevel) {
      append(((ApexLogLevel) value).name());
    }
  }
}
