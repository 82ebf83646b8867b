// Stand-in for the IntelliJ Platform: the tree drawn in the tree column of a tree table.
package com.intellij.ui.treeStructure.treetable;

import com.intellij.ui.treeStructure.Tree;

import javax.swing.tree.TreeModel;

public class TreeTableTree extends Tree {
    private final TreeTable treeTable;

    public TreeTableTree(TreeModel model, TreeTable treeTable) {
        super(model);
        this.treeTable = treeTable;
    }

    public TreeTable getTreeTable() { return treeTable; }
}
