/*
 * Table cell renderer that shows Date values as text in the form yyyy/MM/dd, HH:mm:ss.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class LogViewerDateCellRenderer extends ColoredTableCellRenderer {
  @Override
  protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
    // Null or non-Date values append nothing and leave the cell blank.
    if (value instanceof Date) {
      Date date = (Date) value;
      // A formatter is created on each call and uses the JVM default time zone.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
      String formattedDate = simpleDateFormat.format(date);
      append(formattedDate, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
    }
  }
}
