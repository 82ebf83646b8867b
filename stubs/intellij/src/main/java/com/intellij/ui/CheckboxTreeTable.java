// Stand-in for the IntelliJ Platform: a tree table whose first column has check boxes.
package com.intellij.ui;

import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeTable;
import com.intellij.util.ui.ColumnInfo;

public class CheckboxTreeTable extends TreeTable {
    public CheckboxTreeTable(CheckedTreeNode root, CheckboxTree.CheckboxTreeCellRenderer renderer, ColumnInfo[] columns) {
        super(new ListTreeTableModelOnColumns(root, columns));
        getTree().setCellRenderer(renderer);
    }

    public void setRootVisible(boolean visible) { getTree().setRootVisible(visible); }

    public void addCheckboxTreeListener(CheckboxTreeListener listener) {}
}
