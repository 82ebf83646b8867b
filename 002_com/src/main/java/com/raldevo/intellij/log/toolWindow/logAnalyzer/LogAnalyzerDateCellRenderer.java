/*
 * Renders Date cells in a table as text in year/month/day form with 24-hour time.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogAnalyzerDateCellRenderer  extends ColoredTableCellRenderer {

	public LogAnalyzerDateCellRenderer() {
		super();
	}

	protected void customizeCellRenderer(@NotNull final JTable table, @Nullable final Object value, final boolean selected, final boolean hasFocus, final int row, final int column) {
		// Any value that is not a Date, null included, leaves the cell empty. A new formatter is
		// built on each call, so no formatter instance is shared between cells.
		if (value instanceof Date) {
			final Date date = (Date) value;
			final DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd, HH:mm:ss");
			append(formatter.format(date), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
		}
	}

}
