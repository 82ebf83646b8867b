/*
 * Sizes JTable columns to fit their header and cell contents. For a resizable column the width is
 * min(max(header width, data width), maxWidth) plus spacing, optionally never below its current
 * preferred width, and the width it had before is saved for restoreColumns. Data widths are cached
 * per column and dropped only when the column count or header names change. The sizing methods are
 * reached from the two listener callbacks, which are attached while dynamic adjustment is on; they
 * react to model changes and to the table swapping its model.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;

/**
 * The TableColumnAdjuster class sets the columns in a JTable to the optimal width (the width of the widest
 * component).
 */
public class TableColumnAdjuster implements PropertyChangeListener, TableModelListener {

    private static final Logger LOG = Logger.getInstance(TableColumnAdjuster.class);

    /**
     * Data width measures at most this many rows, taken only from the rows whose string value is
     * longest.
     */
    private static final int MAX_RAW_VALUE_WIDTH_SAMPLE_SIZE = 5;

    private final JTable table;
    /**
     * Pixels added to every computed width in updateTableColumn; 6 unless another value is given.
     */
    private final int spacing;
    /**
     * Caps max(header width, data width) before spacing is added, so with maxWidth 100 and spacing
     * 6 a column ends at 106.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private boolean isColumnHeaderIncluded;
    private boolean isColumnDataIncluded;
    private boolean isOnlyAdjustLarger;
    private boolean isDynamicAdjustment;
    /**
     * Width each column had just before its latest adjustment, read back by restoreColumn.
     */
    private final Map<TableColumn, Integer> columnSizes = new HashMap<>();
    /**
     * Header names captured when the data-width cache was last rebuilt, compared to detect changed
     * columns.
     */
    private List<String> columnHeaderNames = new ArrayList<>();

    /*
     *  Specify the table and use default spacing
     */
    public TableColumnAdjuster(final JTable table) {
        this(table, 6);
    }

    /*
     *  Specify the table and spacing
     */
    public TableColumnAdjuster(final JTable table,
                               final int spacing) {
        this.table = table;
        this.spacing = spacing;
        setColumnHeaderIncluded(true);
        setColumnDataIncluded(true);
        setOnlyAdjustLarger(false);
        // Passing false while the field is already false registers no listeners, so a new adjuster
        // starts passive.
        setDynamicAdjustment(false);
    }

    /*
     *  Adjust the widths of all the columns in the table
     *
     */
    private void adjustColumns() {
        final int columnCount = table.getColumnModel().getColumnCount();
        // Double-checked under the instance lock with the volatile array; rebuilding sizes the
        // cache to the current column count, discards all cached widths and re-snapshots the
        // headers.
        if ((columnDataWidths == null) || columnsChanged()) {
            synchronized (this) {
                if ((columnDataWidths == null) || columnsChanged()) {
                    columnDataWidths = new Integer[columnCount];
                    columnHeaderNames = getColumnHeaderNames();
                }
            }
        }
        for (int i = 0; i < columnCount; i++) {
            adjustColumn(i);
        }
    }

    private boolean columnsChanged() {
        // With zero columns no change is reported, so an existing cache is kept.
        return ((table.getColumnModel().getColumnCount() > 0) && columnHeaderNamesChanged());
    }

    private boolean columnHeaderNamesChanged() {
        final int columnCount = table.getColumnModel().getColumnCount();
        if (columnCount != columnHeaderNames.size()) {
            return true;
        }
        for (int i = 0; i < columnCount; i++) {
            // Compared case-insensitively, so renaming "Name" to "NAME" keeps the cached widths.
            if (!StringUtil.equalsIgnoreCase(columnHeaderNames.get(i), getColumnHeaderName(i))) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    private List<String> getColumnHeaderNames() {
        final int columnCount = table.getColumnModel().getColumnCount();
        final List<String> columnHeaderNames = new ArrayList<>(columnCount);
        for (int i = 0; i < columnCount; i++) {
            columnHeaderNames.add(getColumnHeaderName(i));
        }
        return columnHeaderNames;
    }

    @NotNull
    private String getColumnHeaderName(final int columnIndex) {
        final TableColumnModel model = table.getColumnModel();
        // Missing model, column or header value yields "", which matches any other empty header.
        final TableColumn column = model != null ? model.getColumn(columnIndex) : null;
        final Object value = column != null ? column.getHeaderValue() : null;
        return value != null ? value.toString() : "";
    }

    /*
     *  Adjust the width of the specified column in the table
     */
    private void adjustColumn(final int columnIndex) {

        final TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);

        if (!tableColumn.getResizable()) {
            return;
        }

        final int columnHeaderWidth = getColumnHeaderWidth(columnIndex);
        final int columnDataWidth = getColumnDataWidth(columnIndex);
        // E.g. header 80, data 120, maxWidth 100 gives 100; updateTableColumn then adds spacing.
        final int preferredWidth = Math.min(Math.max(columnHeaderWidth, columnDataWidth), maxWidth);

        updateTableColumn(columnIndex, preferredWidth);
    }

    /*
     *  Calculated the width based on the column name
     */
    private int getColumnHeaderWidth(final int columnIndex) {

        if (!isColumnHeaderIncluded) {
            return 0;
        }

        final TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);
        final Object value = tableColumn.getHeaderValue();
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();

        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }

        // Row -1 asks the renderer for the header; the table header's default renderer is used
        // when the column has none.
        final Component c = renderer.getTableCellRendererComponent(table, value, false, false, -1, columnIndex);
        return c.getPreferredSize().width;
    }

    /**
     * Cached data width per view column index; a null entry means not yet computed, and the array
     * is replaced as a whole in adjustColumns.
     */
    private volatile Integer[] columnDataWidths = null;

    /*
     *  Calculate the width based on the widest cell renderer for the
     *  given column.
     */
    private int getColumnDataWidth(final int columnIndex) {

        if (!isColumnDataIncluded) {
            return 0;
        }

        // Double-checked per entry, so each column is measured at most once per cache rebuild.
        if (columnDataWidths[columnIndex] == null) {
            synchronized (this) {
                if (columnDataWidths[columnIndex] == null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Calculating the column data width for column " + columnIndex + ".");
                    }

                    /* Group the rows by the width of the value for that row */
                    final MultiMap<Integer, Integer> rawValueWidthToRowIndexMap = MultiMap.createLinkedSet();
                    // Groups row indexes by the length of the value's toString, a null value
                    // counting as length 0; the linked set keeps rows in ascending order.
                    for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
                        final Object cellValue = table.getValueAt(rowIndex, columnIndex);
                        final int cellValueWidth = (cellValue != null ? cellValue.toString() : "").length();
                        rawValueWidthToRowIndexMap.putValue(cellValueWidth, rowIndex);
                    }

                    List<Integer> rawValueWidthList = new ArrayList<>(rawValueWidthToRowIndexMap.keySet());
                    // Sorting descending makes the first key the longest length.
                    rawValueWidthList.sort(Comparator.reverseOrder());
                    final Integer largestRawValueWidth = ContainerUtil.getFirstItem(rawValueWidthList);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The largest raw value width is " + largestRawValueWidth + ".");
                    }
                    List<Integer> rowIndexes = new ArrayList<>(MAX_RAW_VALUE_WIDTH_SAMPLE_SIZE);
                    ContainerUtil.addAllNotNull(rowIndexes, rawValueWidthToRowIndexMap.get(largestRawValueWidth));
                    // E.g. twelve rows share the longest length: only the five lowest row indexes
                    // are rendered and measured.
                    if (rowIndexes.size() > MAX_RAW_VALUE_WIDTH_SAMPLE_SIZE) {
                        rowIndexes = rowIndexes.subList(0, MAX_RAW_VALUE_WIDTH_SAMPLE_SIZE);
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Testing " + rowIndexes.size() + " rows with values of that size.");
                    }

                    int maxCellDataWidth = 0;

                    // The column's own maximum width also caps the data width.
                    final int maxColumnWidth = table.getColumnModel().getColumn(columnIndex).getMaxWidth();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  The maximum width for this column is " + maxColumnWidth + ".");
                    }
                    for (int rowIndex : rowIndexes) {
                        final int cellDataWidth = getCellDataWidth(rowIndex, columnIndex);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  The cell data width for row " + rowIndex + " is " + cellDataWidth + ".");
                        }
                        maxCellDataWidth = Math.max(maxCellDataWidth, cellDataWidth);
                        if (maxCellDataWidth == cellDataWidth && LOG.isDebugEnabled()) {
                            LOG.debug("  That's the largest width.");
                        }
                        // Measuring stops early once a row reaches the column's maximum width, and
                        // that maximum is stored.
                        if (maxCellDataWidth >= maxColumnWidth) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  That's >= the max width. Using the max width as the preferred width.");
                            }
                            maxCellDataWidth = maxColumnWidth;
                            break;
                        }
                    }

                    // Stays cached until the array is rebuilt, so later cell edits alone do not
                    // change it.
                    columnDataWidths[columnIndex] = maxCellDataWidth;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Calculated as " + columnDataWidths[columnIndex] + ".");
                    }
                }
            }
        }

        return columnDataWidths[columnIndex];
    }

    /*
     *  Get the preferred width for the specified cell
     */
    private int getCellDataWidth(final int rowIndex,
                                 final int columnIndex) {
        final TableCellRenderer renderer = table.getCellRenderer(rowIndex, columnIndex);
        // prepareRenderer configures the renderer with the real cell value and state, so its
        // preferred size matches what is drawn; the intercell spacing is then added.
        final Component component = table.prepareRenderer(renderer, rowIndex, columnIndex);
        return component.getPreferredSize().width + table.getIntercellSpacing().width;
    }

    /*
     *  Update the TableColumn with the newly calculated width
     */
    private void updateTableColumn(final int columnIndex,
                                   final int width) {
        final TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);

        if (!tableColumn.getResizable()) {
            return;
        }

        // Spacing is added after the maxWidth clamp in adjustColumn.
        int calculatedWidth = width + spacing;

        /*
         *  Don't shrink the column width
         */
        if (isOnlyAdjustLarger) {
            // E.g. calculated 90 against a preferred width of 120 keeps 120.
            calculatedWidth = Math.max(calculatedWidth, tableColumn.getPreferredWidth());
        }

        // Each adjustment overwrites the saved width, so restoring returns to the width before the
        // most recent adjustment.
        columnSizes.put(tableColumn, tableColumn.getWidth());

        // Marking the column as the header's resizing column makes the table lay out this width
        // change as it would a user drag.
        table.getTableHeader().setResizingColumn(tableColumn);
        tableColumn.setWidth(calculatedWidth);
    }

    /*
     *  Restore the widths of the columns in the table to its previous width
     */
    public void restoreColumns() {
        final TableColumnModel tcm = table.getColumnModel();

        for (int i = 0; i < tcm.getColumnCount(); i++) {
            restoreColumn(i);
        }
    }

    /*
     *  Restore the width of the specified column to its previous width
     */
    private void restoreColumn(final int columnIndex) {
        final TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);
        final Integer width = columnSizes.get(tableColumn);

        // A column that was never adjusted has no saved width and keeps its current one.
        if (width != null) {
            table.getTableHeader().setResizingColumn(tableColumn);
            tableColumn.setWidth(width);
        }
    }

    /*
     *  Set the largest width a column may be adjusted to
     */
    public void setMaxWidth(final int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /*
     *  Indicate whether to ignore the header width when calculating
     *  the column width
     */
    public void setColumnHeaderIncluded(final boolean isColumnHeaderIncluded) {
        this.isColumnHeaderIncluded = isColumnHeaderIncluded;
    }

    /*
     *  Indicate whether to ignore the data widths when calculating
     *  the column width
     */
    public void setColumnDataIncluded(final boolean isColumnDataIncluded) {
        this.isColumnDataIncluded = isColumnDataIncluded;
    }

    /*
     *  Indicate whether columns can only increase in size
     */
    public void setOnlyAdjustLarger(final boolean isOnlyAdjustLarger) {
        this.isOnlyAdjustLarger = isOnlyAdjustLarger;
    }

    /*
     * Indicate whether changes to the model should cause the width to be dynamically recalculated.
     */
    public void setDynamicAdjustment(final boolean isDynamicAdjustment) {
        //	May need to add or remove the TableModelListener when changed

        if (this.isDynamicAdjustment != isDynamicAdjustment) {
            // Listeners are added or removed only when the flag flips, so repeated calls with the
            // same value register nothing twice.
            if (isDynamicAdjustment) {
                table.addPropertyChangeListener(this);
                // Only the current model is listened to; a later model swap is handled in
                // propertyChange.
                table.getModel().addTableModelListener(this);
            } else {
                table.removePropertyChangeListener(this);
                table.getModel().removeTableModelListener(this);
            }
        }

        this.isDynamicAdjustment = isDynamicAdjustment;
    }

    //
    //  Implement the PropertyChangeListener
    //
    @Override
    public void propertyChange(final PropertyChangeEvent e) {
        //  When the TableModel changes we need to update the listeners
        //  and column widths

        if ("model".equals(e.getPropertyName())) {
            ((TableModel) e.getOldValue()).removeTableModelListener(this);
            ((TableModel) e.getNewValue()).addTableModelListener(this);
            // By this point the model listener has moved to the new model; every column is then
            // resized, with cached data widths kept unless the headers differ.
            adjustColumns();
        }
    }

    //
    //  Implement the TableModelListener
    //
    @Override
    public void tableChanged(final TableModelEvent e) {
        // With data widths excluded only the header counts, so model changes need no resizing.
        if (!isColumnDataIncluded) {
            return;
        }

        // Editor changes need to happen in the event dispatching thread

        SwingUtilities.invokeLater(() -> {
            // An event covering all columns carries -1, which converts to -1 here, as does a model
            // column not shown in the view; both fall through to adjustColumns.
            final int column = table.convertColumnIndexToView(e.getColumn());

            // A single-column update resizes just that column; inserts, deletes and all-column
            // events resize every column.
            if (e.getType() == TableModelEvent.UPDATE && column != -1) {
                if (isOnlyAdjustLarger) {
                    // Only the event's first row is measured, e.g. an update of rows 3 to 7
                    // measures row 3 alone.
                    final int row = e.getFirstRow();

                    final TableColumn tableColumn = table.getColumnModel().getColumn(column);

                    if (!tableColumn.getResizable()) {
                        return;
                    }

                    // The width comes from one cell without the maxWidth cap; updateTableColumn
                    // then adds spacing and never shrinks the column.
                    final int width = getCellDataWidth(row, column);
                    updateTableColumn(column, width);
                } else {
                    // Uses the cached data width for the column, so the result changes only if the
                    // header width or maxWidth changed.
                    adjustColumn(column);
                }
            } else {
                adjustColumns();
            }
        });
    }
}
