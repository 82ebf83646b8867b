/*
 * Table cell renderer that shows a User value by its name, or a synthetic placeholder while the
 * name is still empty.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.sobject.User;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagCreatorCellRenderer extends ColoredTableCellRenderer {
    /**
     * Selection, focus, row and column are ignored; only the value decides what is appended.
     */
    protected void customizeCellRenderer(@NotNull final JTable table,
                                         @Nullable final Object value,
                                         final boolean selected,
                                         final boolean hasFocus,
                                         final int row,
                                         final int column) {

        // Any value that is not a User, null included, leaves the cell blank because nothing is
        // appended.
        if (value instanceof User) {
            final User user = (User) value;

            final String name = user.getName();
            // A null or empty name gets the placeholder in synthetic style instead of an empty
            // cell.
            if (StringUtil.isNotEmpty(name)) {
                append(name, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            } else {
                append("(populated on save)", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
            }
        }
    }
}
