// Stand-in for the IntelliJ Platform: a table whose rows are the visible nodes of a tree.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.table.JBTable;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class TreeTable extends JBTable {
    private TreeTableTree tree;
    private TreeTableModel tableModel;

    public TreeTable(TreeTableModel model) { setModel(model); }

    /**
     * The tree's selection is not linked to the table's here; the platform keeps them in step.
     */
    public void setModel(TreeTableModel model) {
        tableModel = model;
        tree = new TreeTableTree(model, this);
        model.setTree(tree);
        Adapter adapter = new Adapter();
        tree.addTreeExpansionListener(adapter);
        model.addTreeModelListener(adapter);
        super.setModel(adapter);
    }

    public TreeTableTree getTree() { return tree; }

    public TreeTableModel getTableModel() { return tableModel; }

    public Object getNodeForRow(int row) {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    // Rows follow the tree's visible rows; any tree change reloads the table.
    private final class Adapter extends AbstractTableModel implements TreeExpansionListener, TreeModelListener {
        @Override public int getRowCount() { return tree.getRowCount(); }
        @Override public int getColumnCount() { return tableModel.getColumnCount(); }
        @Override public String getColumnName(int column) { return tableModel.getColumnName(column); }
        @Override public Class<?> getColumnClass(int column) { return tableModel.getColumnClass(column); }
        @Override public Object getValueAt(int row, int column) { return tableModel.getValueAt(getNodeForRow(row), column); }
        @Override public boolean isCellEditable(int row, int column) { return tableModel.isCellEditable(getNodeForRow(row), column); }
        @Override public void setValueAt(Object value, int row, int column) { tableModel.setValueAt(value, getNodeForRow(row), column); }
        @Override public void treeExpanded(TreeExpansionEvent event) { fireTableDataChanged(); }
        @Override public void treeCollapsed(TreeExpansionEvent event) { fireTableDataChanged(); }
        @Override public void treeNodesChanged(TreeModelEvent e) { fireTableDataChanged(); }
        @Override public void treeNodesInserted(TreeModelEvent e) { fireTableDataChanged(); }
        @Override public void treeNodesRemoved(TreeModelEvent e) { fireTableDataChanged(); }
        @Override public void treeStructureChanged(TreeModelEvent e) { fireTableDataChanged(); }
    }
}
