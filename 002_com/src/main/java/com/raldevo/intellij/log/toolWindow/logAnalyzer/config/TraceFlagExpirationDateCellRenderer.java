/*
 * Draws an expiration date cell, marking dates already past in error style with an explanatory
 * tooltip.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagExpirationDateCellRenderer extends ColoredTableCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JTable jTable, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        Date date = TraceFlagDateRendererUtil.getDate(value);
        if (date != null) {
            final String text = TraceFlagDateRendererUtil.DATE_FORMAT.format(date);
            SimpleTextAttributes attrs = SimpleTextAttributes.REGULAR_ATTRIBUTES;
            String tooltipText = null;
            Date now = new Date();
            // The clock is read at each paint, so a date one second ago is already marked;
            // otherwise the tooltip is set to null, removing any earlier one.
            if (now.getTime() > date.getTime()) {
                attrs = SimpleTextAttributes.ERROR_ATTRIBUTES;
                tooltipText = "This trace flag has expired.";
            }
            append(text, attrs, true);
            setToolTipText(tooltipText);
        }
    }
}
