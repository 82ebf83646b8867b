// Stand-in for the IntelliJ Platform: a tree table model whose columns are ColumnInfo objects.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ListTreeTableModelOnColumns extends DefaultTreeModel implements TreeTableModel {
    private ColumnInfo[] columns;

    public ListTreeTableModelOnColumns(TreeNode root, ColumnInfo[] columns) {
        super(root);
        this.columns = columns;
    }

    public ColumnInfo[] getColumnInfos() { return columns; }

    public void setColumns(ColumnInfo[] columns) {
        this.columns = columns;
        reload();
    }

    @Override public int getColumnCount() { return columns.length; }

    @Override public String getColumnName(int column) { return columns[column].getName(); }

    @Override public Class<?> getColumnClass(int column) { return columns[column].getColumnClass(); }

    @Override public Object getValueAt(Object node, int column) { return columns[column].valueOf(node); }

    @Override public boolean isCellEditable(Object node, int column) { return columns[column].isCellEditable(node); }

    @Override public void setValueAt(Object value, Object node, int column) { columns[column].setValue(node, value); }
}
