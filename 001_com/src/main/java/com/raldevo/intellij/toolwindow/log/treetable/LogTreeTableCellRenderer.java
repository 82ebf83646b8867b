/*
 * Cell renderer owned by a formattable column. For each cell it finds the row's tree node and
 * takes the delegate of that node's LogTreeTableNodeData. It then sets the editor font and passes
 * the cell label and the delegate to the owning column's customizeRenderer. The columnName
 * parameter holds the cell value, not a header.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.dualView.TreeTableView;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nullable;

class LogTreeTableCellRenderer extends ColoredTableCellRenderer {
  final FormattableTreeTableColumnInfo column;

  LogTreeTableCellRenderer(FormattableTreeTableColumnInfo column) {
    super();
    this.column = column;
  }

  @Override
  protected void customizeCellRenderer(JTable table, @Nullable Object columnName, boolean selected, boolean focused, int row, int column2) {
    // Stays null if the table is not a TreeTableView, the row has no path, or the node holds other
    // data; customizeRenderer still runs, with a null delegate.
    Object nodeDelegate = null;
    if (table instanceof TreeTableView) {
      TreeTableView treeTable = (TreeTableView) table;
      // Table rows match the visible rows of the tree, so the tree maps the row index to its node.
      TreePath path = treeTable.getTree().getPathForRow(row);
      if (path != null) {
        Object component = path.getLastPathComponent();
        if (component instanceof DefaultMutableTreeNode) {
          DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) component;
          Object userObject = treeNode.getUserObject();
          if (userObject instanceof LogTreeTableNodeData) {
            LogTreeTableNodeData nodeData = (LogTreeTableNodeData) userObject;
            nodeDelegate = nodeData.getDelegate();
          }
        }
      }
    }
    // The column builds its renderer as this object, so this sets the font of the cell being
    // drawn.
    column.cellRenderer.setFont(RaldeVoUIUtil.getEditorFont());
    // A null or non-String value appends nothing, leaving the cell blank.
    if (columnName instanceof String) {
      String columnLabel = (String) columnName;
      column.customizeRenderer(this, nodeDelegate, columnLabel);
    }
  }
}
