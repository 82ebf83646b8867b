/*
 * Finds the ID for a results table by reading the value of the cell under the mouse, after first
 * making that cell the selection so that the highlighted cell matches the one being acted on.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SoqlQueryResultsTableMouseListener extends SoqlQueryResultsMouseListener {

    SoqlQueryResultsTableMouseListener(SoqlQueryToolWindow toolWindow) {
        super(toolWindow);
    }

    @Override
    protected @Nullable String getSalesforceId(@NotNull MouseEvent event) {
        final int row = toolWindow.queryResultsTable.rowAtPoint(new Point(event.getX(), event.getY()));
        final int column = toolWindow.queryResultsTable.columnAtPoint(new Point(event.getX(), event.getY()));
        if (!toolWindow.queryResultsTable.isCellSelected(row, column)) {
            // Moves the selection only when the cell is not already selected, which keeps an
            // existing multi-cell selection intact.
            toolWindow.queryResultsTable.changeSelection(row, column, false, false);
        }

        String salesforceId = null;
        final Object tableValue = toolWindow.queryResultsTable.getValueAt(row, column);
        // Only String cell values are checked, so any other cell type yields null and no menu or
        // browser action.
        if (tableValue instanceof String) {
            final String tableString = (String) tableValue;
            if (isSalesforceId(tableString)) {
                salesforceId = tableString;
            }
        }

        return salesforceId;
    }
}
