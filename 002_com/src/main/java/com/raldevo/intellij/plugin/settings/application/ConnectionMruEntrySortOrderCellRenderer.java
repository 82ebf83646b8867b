/*
 * Renders a sort order in a list as its short label in regular text and puts its longer
 * description in the cell's tooltip.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Cell renderer used for {@link ConnectionMruEntrySortOrder}
 */
public class ConnectionMruEntrySortOrderCellRenderer extends ColoredListCellRenderer<ConnectionMruEntrySortOrder> {

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends ConnectionMruEntrySortOrder> list, ConnectionMruEntrySortOrder value, int index, boolean selected, boolean hasFocus) {
        // A null value, such as an unselected combo box, gets no text or tooltip from this method.
        if (value != null) {
            append(value.getLabel(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            // The description goes into the tooltip so the visible text stays as short as the
            // label.
            setToolTipText(value.getDescription());
        }
    }
}
