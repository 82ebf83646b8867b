/*
 * Draws a debug level name cell in one of three styles, each with its own tooltip. Names accepted
 * by ApexLogUtil.isRaldeVoDebugLevel appear greyed (synthetic). Names failing
 * DebugLevelNameColumnInfo's pattern or uniqueness checks appear in error style.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class DebugLevelNameCellRenderer extends ColoredTableCellRenderer {
  @Override
  protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected,
      boolean hasFocus, int row, int column) {
    // Anything other than a String, including null, appends no text and sets no tooltip.
    if (value instanceof String) {
      String name = ((String) value);
      SimpleTextAttributes attributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
      String tooltip = null;
      // This check runs first, so a reserved name keeps the synthetic style even if it would also
      // fail validation or uniqueness.
      if (ApexLogUtil.isRaldeVoDebugLevel(name)) {
        attributes = SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
        tooltip = "The SFDC_DevConsole debug level is managed by Illuminated Cloud and may not be renamed" +
                " or deleted.";
      } else if (!DebugLevelNameColumnInfo.isValidDebugLevelName(name)
              || !DebugLevelNameColumnInfo.isUniqueDebugLevelName(table, name)) {
        attributes = SimpleTextAttributes.ERROR_ATTRIBUTES;
        tooltip = DebugLevelNameColumnInfo.INVALID_DEBUG_LEVEL_NAME_ERROR_MESSAGE;
      }
      append(name, attributes, true);
      // A null tooltip leaves ordinary valid names with no tooltip.
      setToolTipText(tooltip);
    }
  }
}
