/*
 * Table cell renderer for the trace flag creator column. It draws the User's name, or a synthetic
 * "(populated on save)" marker when the name is null or empty; a value that is not a User leaves
 * the cell with no text.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.sobject.User;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class TraceFlagCreatorCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(
            JTable table,
            @Nullable Object value,
            boolean selected,
            boolean hasFocus,
            int row,
            int column
    ) {
        if (value instanceof User) {
            User user = (User)value;
            String userName = user.getName();
            // An empty name arises when TraceFlagCreatorColumnInfo builds a User from a null
            // creator id, which then shows the placeholder instead of blank text.
            if (StringUtil.isNotEmpty(userName)) {
                append(userName, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            } else {
                append(
                        "(populated on save)",
                        SimpleTextAttributes.SYNTHETIC_ATTRIBUTES,
                        true
                );
            }
        }
    }

}
