// Stand-in for the IntelliJ Platform: type-to-find for a tree table (no popup here).
package com.intellij.ui;

import com.intellij.ui.treeStructure.treetable.TreeTable;

import java.util.function.Function;

import javax.swing.tree.TreePath;

public class TreeTableSpeedSearch {
    public TreeTableSpeedSearch(TreeTable table, Function<? super TreePath, String> toString) {}
}
