// Stand-in for the IntelliJ Platform: a table model of items whose columns are ColumnInfos.
package com.intellij.util.ui;

import java.util.List;
import javax.swing.table.AbstractTableModel;

public class ListTableModel<Item> extends AbstractTableModel {
    private ColumnInfo<Item, ?>[] columns;
    private final List<Item> items;

    /**
     * sortedColumn is ignored here, and rows keep the order of the list. The platform model uses
     * it to choose the column it sorts by.
     */
    public ListTableModel(ColumnInfo<Item, ?>[] columns, List<Item> items, int sortedColumn) {
        this.items = items;
        this.columns = columns;
    }

    @SuppressWarnings("unchecked")
    public ListTableModel(ColumnInfo[] columns, List<Item> items) { this(columns, items, 0); }

    public ColumnInfo<Item, ?>[] getColumnInfos() { return columns; }

    public void setColumnInfos(ColumnInfo[] columnInfos) {
        columns = columnInfos;
        fireTableStructureChanged();
    }

    public int indexOf(Item item) { return items.indexOf(item); }

    public void addRow(Item item) {
        items.add(item);
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    public void removeRow(int row) {
        items.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int row, int column, boolean notifyListeners) {
        if (notifyListeners) setValueAt(value, row, column);
        else ((ColumnInfo<Item, Object>) columns[column]).setValue(items.get(row), value);
    }

    public List<Item> getItems() { return items; }

    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        fireTableDataChanged();
    }

    public Item getItem(int row) { return items.get(row); }

    @Override public int getRowCount() { return items.size(); }
    @Override public int getColumnCount() { return columns.length; }
    @Override public String getColumnName(int column) { return columns[column].getName(); }
    @Override public Class<?> getColumnClass(int column) { return columns[column].getColumnClass(); }
    @Override public Object getValueAt(int row, int column) { return columns[column].valueOf(items.get(row)); }
    @Override public boolean isCellEditable(int row, int column) { return columns[column].isCellEditable(items.get(row)); }

    @Override
    @SuppressWarnings("unchecked")
    public void setValueAt(Object value, int row, int column) {
        ((ColumnInfo<Item, Object>) columns[column]).setValue(items.get(row), value);
        fireTableCellUpdated(row, column);
    }
}
