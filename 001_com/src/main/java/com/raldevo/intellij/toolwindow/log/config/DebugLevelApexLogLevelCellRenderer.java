/*
 * Table cell renderer that shows an ApexLogLevel as its enum name, for example DEBUG. A null or
 * non-level value leaves the cell empty.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredTableCellRenderer;
import com.sforce.soap.tooling.ApexLogLevel;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class DebugLevelApexLogLevelCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(final JTable table, @Nullable final Object value, final boolean selected, final boolean hasFocus, final int row, final int column) {
        if (value instanceof ApexLogLevel) {
            this.append(((ApexLogLevel) value).name());
        }
    }
}
