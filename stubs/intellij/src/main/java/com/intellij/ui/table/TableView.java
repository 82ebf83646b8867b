// Stand-in for the IntelliJ Platform: a table over a ListTableModel.
package com.intellij.ui.table;

import com.intellij.util.ui.ListTableModel;
import java.util.ArrayList;
import java.util.List;

public class TableView<Item> extends JBTable {
    public void setModelAndUpdateColumns(ListTableModel<Item> model) {
        setModel(model);
        // Only the columns are rebuilt here; the platform also applies the column infos' widths.
        createDefaultColumnsFromModel();
    }

    @SuppressWarnings("unchecked")
    public ListTableModel<Item> getListTableModel() { return (ListTableModel<Item>) getModel(); }

    public List<Item> getItems() { return getListTableModel().getItems(); }

    @Override
    public javax.swing.table.TableCellRenderer getCellRenderer(int row, int column) {
        javax.swing.table.TableCellRenderer renderer = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)].getRenderer(getListTableModel().getItem(convertRowIndexToModel(row)));
        return renderer != null ? renderer : super.getCellRenderer(row, column);
    }

    @Override
    public javax.swing.table.TableCellEditor getCellEditor(int row, int column) {
        javax.swing.table.TableCellEditor editor = getListTableModel().getColumnInfos()[convertColumnIndexToModel(column)].getEditor(getListTableModel().getItem(convertRowIndexToModel(row)));
        return editor != null ? editor : super.getCellEditor(row, column);
    }

    public List<Item> getSelectedObjects() {
        List<Item> selected = new ArrayList<>();
        for (int row : getSelectedRows()) selected.add(getListTableModel().getItem(convertRowIndexToModel(row)));
        return selected;
    }
}
