/*
 * Helpers for JTree. One walks a DefaultMutableTreeNode tree depth-first in pre-order and hands
 * each node's full TreePath to a TreeVisitor. Only SKIP_CHILDREN changes the walk; any other
 * returned action continues into the children. The other expands every node while the tree's UI is
 * detached, then restores it later on the event queue.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.util.ui.tree.TreeUtil;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public final class IcTreeUtil {
    private static final Logger LOG = Logger.getInstance(IcTreeUtil.class);

    private IcTreeUtil() {
    }

    public static void visit(@NotNull final JTree tree, @NotNull final TreeVisitor treeVisitor) {
        final Object rootObject = tree.getModel().getRoot();
        // A root of any other type means nothing is visited.
        if (rootObject instanceof DefaultMutableTreeNode) {
            final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)rootObject;
            visit(rootNode, treeVisitor);
        }
    }

    public static void visit(@NotNull final DefaultMutableTreeNode treeNode, @NotNull final TreeVisitor treeVisitor) {
        // Always gives the path from the real root, even when the walk starts at a subtree:
        // starting at b under root → a → b gives [root, a, b].
        final TreeNode[] pathToTreeNode = treeNode.getPath();
        final TreeVisitor.Action action = treeVisitor.visit(new TreePath(pathToTreeNode));
        if (!treeNode.isLeaf() && action != TreeVisitor.Action.SKIP_CHILDREN) {
            // The child count is read once, before the loop.
            for (int i = 0, iMax = treeNode.getChildCount(); i < iMax; ++i) {
                final TreeNode childTreeNode = treeNode.getChildAt(i);
                // Children of other TreeNode types are skipped together with their subtrees.
                if (childTreeNode instanceof DefaultMutableTreeNode) {
                    visit((DefaultMutableTreeNode)childTreeNode, treeVisitor);
                }
            }
        }
    }

    public static void expandAll(@NotNull final JTree tree) {
        // With no UI installed, the many expansion events cause no per-node layout or painting.
        tree.setUI(null); // drop the UI while expanding; it is restored once expansion is done
        final long start = System.currentTimeMillis();

        // The callback runs once expansion completes; invokeLater queues the UI restore and the
        // timing log as a later event.
        TreeUtil.expandAll(tree, () -> ApplicationManager.getApplication().invokeLater(() -> {
            tree.updateUI(); // restore the UI removed above
            if (LOG.isDebugEnabled()) {
                // Measured from just before expansion began, so it includes the queued delay.
                final long elapsed = System.currentTimeMillis() - start;
                final TreeModel model = tree.getModel();
                final String modelName = model != null ? model.getClass().getSimpleName() : "<unknown>";
                LOG.debug("Tree expansion for model " + modelName + " took " + StringUtil.formatDuration(elapsed) + ".");
            }
        }));
    }
}
