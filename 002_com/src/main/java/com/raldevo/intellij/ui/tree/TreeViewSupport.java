/*
 * Supplies the model and cell renderer that TreeMessageDialog installs on its details tree; the
 * renderer receives that tree.
 */
package com.raldevo.intellij.ui.tree;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public interface TreeViewSupport {
    @NotNull
    public TreeModel createTreeModel();

    @NotNull
    public TreeCellRenderer createTreeCellRenderer(@NotNull final JTree tree);
}
