/*
 * Draws date cells in the log table as text with a four-digit year and a 24-hour clock; other
 * values draw nothing.
 */
package com.raldevo.intellij.toolwindow.log;

import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

/**
 * Cell renderer for Dates in the ApexLog list.
 */
public class LogAnalyzerDateCellRenderer extends ColoredTableCellRenderer {
    @Override
    protected void customizeCellRenderer(JTable table, @Nullable Object value,
                                         boolean selected, boolean hasFocus, int row, int column) {
        // A null or non-Date value skips the append, so the cell stays empty and no exception is
        // raised.
        if (value instanceof Date) {
            Date num = (Date) value;
            // A new formatter is built on each call, so no formatter instance is shared between
            // cells.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
			append(sdf.format(num), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        }
    }
}
