/*
 * A RowSorter for LogTreeTable that never reorders rows itself. It stores one sort column and a
 * direction and hands the sort to LogTreeTableModel.sort, then fires a sort order change. Because
 * the model does the reordering, view and model row indices are the same. Model change
 * notifications and externally set sort keys are ignored, so the stored column and direction
 * change only through setSortOrder and toggleSortOrder.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.ui.treeStructure.treetable.TreeTableModel;

import java.util.Collections;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

class LogTreeTableRowSorter extends RowSorter<TableModel> {
    final LogTreeTable table;

    private boolean sortAscending;
    private int sortColumn;

    LogTreeTableRowSorter(LogTreeTable table) {
        // A column of -1 means no sort, and getSortKeys then reports none.
        sortColumn = -1;
        sortAscending = false;

        this.table = table;
    }

    @Override
    public TableModel getModel() {
        return (TableModel) table.getModel();
    }

    /**
     * Stores the column and direction before sorting, so getSortKeys already reports them to
     * listeners when fireSortOrderChanged runs. If the model is not a LogTreeTableModel, the rows
     * are not sorted but the change is still fired.
     */
    public void setSortOrder(int column, boolean ascending) {
        sortColumn = column;
        sortAscending = ascending;

        TreeTableModel model = table.getTableModel();
        if (model instanceof LogTreeTableModel) {
            ((LogTreeTableModel)model).sort(table, sortColumn, sortAscending);
        }

        fireSortOrderChanged();
    }

    @Override
    public void toggleSortOrder(int column) {
        if (sortColumn == column) {
            sortAscending = !sortAscending;
        } else {
            sortColumn = column;
            sortAscending = false;
        }

        setSortOrder(sortColumn, sortAscending);
    }

    @Override
    public int convertRowIndexToModel(int index) {
        return index;
    }

    @Override
    public int convertRowIndexToView(int index) {
        return index;
    }

    @Override
    public void setSortKeys(List<? extends SortKey> sortKeys) {}

    @Override
    public List<? extends RowSorter.SortKey> getSortKeys() {
        // Reports no keys when no column is set, or when the stored column is no longer below the
        // table's column count.
        if (sortColumn > -1 && sortColumn < table.getColumnCount()) {
            return Collections.singletonList(new RowSorter.SortKey(sortColumn, sortAscending ? SortOrder.ASCENDING : SortOrder.DESCENDING));
        }

        return Collections.emptyList();
    }

    @Override
    public int getViewRowCount() {
        return getModelRowCount();
    }

    @Override
    public int getModelRowCount() {
        return getModel().getRowCount();
    }

    /**
     * None of these row notifications re-sort, so after the model changes the order stays as it is
     * until setSortOrder or toggleSortOrder runs again.
     */
    @Override
    public void modelStructureChanged() {}

    @Override
    public void allRowsChanged() {}

    @Override
    public void rowsInserted(int firstRow, int endRow) {}

    @Override
    public void rowsDeleted(int firstRow, int endRow) {}

    @Override
    public void rowsUpdated(int firstRow, int endRow) {}

    @Override
    public void rowsUpdated(int firstRow, int endRow, int column) {}
}
