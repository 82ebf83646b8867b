/*
 * Table cell renderer for trace flag expiration dates. It formats the date with the shared format
 * and, when the date is already past, draws it in error style with an expiry tooltip; a value that
 * is not a date leaves the cell empty.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class TraceFlagExpirationDateCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(
            JTable table,
            @Nullable Object value,
            boolean selected,
            boolean hasFocus,
            int row,
            int column
    ) {
        Date date = TraceFlagDateRendererUtil.getDate(value);
        if (date != null) {
            String dateText = TraceFlagDateRendererUtil.DATE_FORMAT.format(date);
            SimpleTextAttributes textAttributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
            String toolTipText = null;
            Date now = new Date();
            // Checked against the clock at each paint, so a flag switches to error style once its
            // expiration passes and the table repaints.
            if (now.getTime() > date.getTime()) {
                textAttributes = SimpleTextAttributes.ERROR_ATTRIBUTES;
                toolTipText = "This trace flag has expired.";
            }
            append(dateText, textAttributes, true);
            // A null tooltip clears any expiry tooltip left from an earlier cell drawn by this
            // renderer.
            setToolTipText(toolTipText);
        }
    }

}
