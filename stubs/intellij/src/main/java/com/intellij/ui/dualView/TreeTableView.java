// Stand-in for the IntelliJ Platform: a tree table driven by ColumnInfo columns.
package com.intellij.ui.dualView;

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import com.intellij.util.ui.ColumnInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellRenderer;

public class TreeTableView extends TreeTable {
    public TreeTableView(ListTreeTableModelOnColumns model) { super(model); }

    public List<Object> getSelection() {
        List<Object> selection = new ArrayList<>();
        for (int row : getSelectedRows()) selection.add(getNodeForRow(convertRowIndexToModel(row)));
        return selection;
    }

    /**
     * This does nothing in this stub, while in the platform it caps how many rows are measured
     * when column widths are computed.
     */
    public void setMaxItemsForSizeCalculation(int count) {}

    @Override
    @SuppressWarnings("unchecked")
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (getTableModel() instanceof ListTreeTableModelOnColumns model) {
            ColumnInfo<Object, ?> info = model.getColumnInfos()[convertColumnIndexToModel(column)];
            TableCellRenderer renderer = info.getRenderer(getNodeForRow(convertRowIndexToModel(row)));
            if (renderer != null) return renderer;
        }
        return super.getCellRenderer(row, column);
    }
}
