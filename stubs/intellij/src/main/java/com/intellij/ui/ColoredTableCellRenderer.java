// Stand-in for the IntelliJ Platform: a table cell renderer built from styled text fragments.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public abstract class ColoredTableCellRenderer extends SimpleColoredComponent implements TableCellRenderer {
    protected abstract void customizeCellRenderer(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column);

    @Override public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        clear();
        customizeCellRenderer(table, value, selected, hasFocus, row, column);
        return this;
    }
}
