/*
 * Contract for a tree view: build the tree model, then the cell renderer that draws that model's
 * nodes in the given tree.
 */
package com.raldevo.intellij.common.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public interface TreeViewSupport {
  @NotNull
  TreeModel createTreeModel();

  @NotNull
  TreeCellRenderer createTreeCellRenderer(@NotNull JTree tree);
}
