/*
 * Renders a debug level name cell and flags its status through text style and tooltip. The
 * reserved level reported by ApexLogUtil is drawn in synthetic style with a tooltip saying it
 * cannot be renamed or deleted. Other names are checked by DebugLevelNameColumnInfo's format and
 * uniqueness rules and drawn in error style when they fail. All remaining names are drawn
 * normally.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.log.util.ApexLogUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelNameCellRenderer extends ColoredTableCellRenderer {

  @Override
  protected void customizeCellRenderer(@NotNull JTable table,
                                       @Nullable Object value,
                                       boolean selected,
                                       boolean focused,
                                       int row,
                                       int column) {
    if (value instanceof String) {
      String name = (String) value;
      SimpleTextAttributes attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
      // Starts as null so a valid name clears any tooltip left on the renderer component from a
      // previous cell, since Swing reuses that component across cells.
      String toolTip = null;

      // The reserved check comes first, so that row never shows error styling even if its name
      // would fail the rules.
      if (ApexLogUtil.isRaldeVoDebugLevel(name)) {
        attributes = SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
        toolTip = "The SFDC_DevConsole debug level is managed by Illuminated Cloud and may not be renamed or deleted.";
      } else if (!DebugLevelNameColumnInfo.isValidDebugLevelName(name) || !DebugLevelNameColumnInfo.isUniqueDebugLevelName(table, name)) {
        attributes = SimpleTextAttributes.ERROR_ATTRIBUTES;
        toolTip = DebugLevelNameColumnInfo.INVALID_DEBUG_LEVEL_NAME_ERROR_MESSAGE;
      }

      append(name, attributes, true);
      setToolTipText(toolTip);
    }
  }
}
