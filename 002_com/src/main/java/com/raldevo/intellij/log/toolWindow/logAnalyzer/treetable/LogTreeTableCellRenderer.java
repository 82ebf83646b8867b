/*
 * Cell renderer for formattable columns: for each cell it finds the tree node at that row, takes
 * the node's data, and passes it with the cell's string value to the column's customizeRenderer
 * hook.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.dualView.TreeTableView;

import javax.swing.JTable;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogTreeTableCellRenderer extends ColoredTableCellRenderer {

    final FormattableTreeTableColumnInfo columnInfo;

    LogTreeTableCellRenderer(FormattableTreeTableColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }

    protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {

        // nodeData stays null when the table is not a TreeTableView, the row has no tree path, or
        // the last path component is not a LogTreeTableNode.
        Object nodeData = null;
        if (table instanceof TreeTableView) {
            TreePath pathForRow = ((TreeTableView) table).getTree().getPathForRow(row);
            if (pathForRow != null) {
                Object lastPathComponent = pathForRow.getLastPathComponent();
                if (lastPathComponent instanceof LogTreeTableNode) {
                    LogTreeTableNode treeNode = (LogTreeTableNode) lastPathComponent;
                    nodeData = treeNode.getDelegate();
                }
            }
        }

        // When this renderer was created by FormattableTreeTableColumnInfo,
        // columnInfo.cellRenderer is this same object, so the editor font is set on the renderer
        // being drawn before any text is appended.
        columnInfo.cellRenderer.setFont(IcUiUtil.getEditorFont());

        // Non-string values are skipped, leaving the cell empty.
        if (value instanceof String) {
            String stringValue = (String) value;
            columnInfo.customizeRenderer(this, nodeData, stringValue);
        }
    }
}
