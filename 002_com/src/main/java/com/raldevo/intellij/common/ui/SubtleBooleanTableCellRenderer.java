/*
 * Renders a Boolean table cell as a centred checkbox, returning the same JCheckBox instance for
 * every cell. It keeps the table's own colours whatever the selection, so selection or focus shows
 * only through the cell border.
 */
package com.raldevo.intellij.common.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

public class SubtleBooleanTableCellRenderer extends JCheckBox implements UIResource, TableCellRenderer {

    public SubtleBooleanTableCellRenderer() {
        super();

        setHorizontalAlignment(JCheckBox.CENTER);
        // The border must be painted for the focus or no-focus border set per cell to be visible.
        setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row,
                                                   final int column) {
        // Null renders unchecked; any non-null value must be a Boolean, since the cast throws
        // ClassCastException otherwise.
        setSelected((value != null) && (Boolean) value);
        setBackground(table.getBackground());
        setForeground(table.getForeground());
        // Both selection and focus use the focus-selected highlight border; other cells get the
        // plain no-focus border from UIManager.
        setBorder((isSelected || hasFocus)
                ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder")
                : UIManager.getBorder("Table.cellNoFocusBorder"));
        return this;
    }
}
