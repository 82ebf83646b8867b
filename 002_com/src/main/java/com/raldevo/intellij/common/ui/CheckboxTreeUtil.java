/*
 * Static helpers for CheckboxTree models built from CheckedTreeNode. The core is visit, a
 * depth-first pre-order walk from the model root or a given node. It calls the visitor on a node
 * before reading its children, descends only into CheckedTreeNode children, and skips any node
 * already seen, with a warning. The check/uncheck-all helpers and scrollToFirstCheckedNode build
 * on that walk. expandChecked and sort recurse on their own; sort reorders DefaultMutableTreeNode
 * children in place through the whole subtree.
 */
package com.raldevo.intellij.common.ui;

import com.raldevo.intellij.util.Filter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckboxTreeUtil {
    private static final Logger LOG = Logger.getInstance(CheckboxTreeUtil.class);

    private CheckboxTreeUtil() {
    }

    public static void visit(@NotNull final CheckboxTree tree, @NotNull final CheckboxTreeUtil$CheckboxTreeNodeVisitor nodeVisitor) {
        // Move up to the root and then walk it with the given visitor
        final Object rootNode = tree.getModel().getRoot();
        // When the root is not a CheckedTreeNode, or is null, nothing is visited.
        if (rootNode instanceof CheckedTreeNode) visit(tree, (CheckedTreeNode)rootNode, nodeVisitor);
    }

    public static void visit(@NotNull CheckboxTree tree, @NotNull CheckedTreeNode node, @NotNull CheckboxTreeUtil$CheckboxTreeNodeVisitor nodeVisitor) {
        // Walk from the node and visit with the given visitor
        visit(tree, node, nodeVisitor, new HashSet<>());
    }

    private static void visit(@NotNull CheckboxTree tree, @NotNull CheckedTreeNode node, @NotNull CheckboxTreeUtil$CheckboxTreeNodeVisitor nodeVisitor, @NotNull Set<CheckedTreeNode> visitedNodes) {
        if (!visitedNodes.contains(node)) {
            // The visitor runs before the child count is read, so children it adds or removes
            // change what the walk descends into.
            nodeVisitor.visit(tree, node);
            visitedNodes.add(node);

            // The guard avoids building the joined path string when debug logging is off.
            if (LOG.isDebugEnabled()) LOG.debug("Visited node: " + StringUtil.join(node.getPath(), TreeNode::toString, " > "));

            if (!node.isLeaf()) {
                int childCount = node.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final TreeNode childNode = node.getChildAt(i);
                    // Children of other types are skipped together with their whole subtrees.
                    if (childNode instanceof CheckedTreeNode) {
                        visit(tree, (CheckedTreeNode)childNode, nodeVisitor, visitedNodes);
                    }
                }
            }
        } else {
            LOG.warn("Avoiding repeated visit of node: " + StringUtil.join(node.getPath(), TreeNode::toString, " > "));
        }
    }

    public static void expandChecked(@NotNull final CheckboxTree tree) {
        // Move up to the root and then walk it with the given visitor
        final Object rootNode = tree.getModel().getRoot();
        if (rootNode instanceof CheckedTreeNode) expandChecked(tree, (CheckedTreeNode)rootNode);
    }

    /**
     * Recurses down to the leaves and, for each checked leaf, expands every CheckedTreeNode
     * ancestor. For example, root > a > b with b checked expands the paths of a and root. Checked
     * inner nodes do not trigger expansion themselves.
     */
    private static void expandChecked(@NotNull final CheckboxTree tree, @NotNull final CheckedTreeNode node) {
        if (!node.isLeaf()) {
            int childCount = node.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final TreeNode childNode = node.getChildAt(i);
                if (childNode instanceof CheckedTreeNode) {
                    expandChecked(tree, (CheckedTreeNode)childNode);
                }
            }
        } else {
            if (node.isChecked()) {
                TreeNode parentNode = node.getParent();
                // The climb continues past an ancestor that is not a CheckedTreeNode, but that
                // ancestor is not expanded.
                while (parentNode != null) {
                    if (parentNode instanceof CheckedTreeNode) {
                        tree.expandPath(new TreePath(((CheckedTreeNode)parentNode).getPath()));
                    }

                    parentNode = parentNode.getParent();
                }
            }
        }
    }

    /**
     * Will check this node and its children.
     *
     * @param tree Tree
     * @param node Node to check
     */
    public static void checkAll(@NotNull final CheckboxTree tree, @NotNull final CheckedTreeNode node) {
        // Sets the flag on each node through the visitor walk. No repaint is requested here.
        setAllChecked(tree, node, true);
    }

    /**
     * Will uncheck this node and its children.
     *
     * @param tree Tree
     * @param node Node to uncheck
     */
    public static void uncheckAll(@NotNull final CheckboxTree tree, @NotNull final CheckedTreeNode node) {
        setAllChecked(tree, node, false);
    }

    /**
     * Whole-tree variant; does nothing when the root is not a CheckedTreeNode.
     */
    public static void checkAll(@NotNull final CheckboxTree tree) {
        setAllChecked(tree, true);
    }

    public static void uncheckAll(@NotNull final CheckboxTree tree) {
        setAllChecked(tree, false);
    }

    private static void setAllChecked(@NotNull final CheckboxTree tree, boolean checked) {
        // Move up to the root and then walk it with the given visitor
        final Object rootNode = tree.getModel().getRoot();
        if (rootNode instanceof CheckedTreeNode) setAllChecked(tree, (CheckedTreeNode)rootNode, checked);
    }

    private static void setAllChecked(@NotNull final CheckboxTree tree, @NotNull final CheckedTreeNode checkedTreeNode, final boolean checked) {
        visit(tree, checkedTreeNode, (nodeVisitorTree, nodeVisitorNode) -> nodeVisitorNode.setChecked(checked));
    }

    public static void scrollToFirstCheckedNode(@NotNull final CheckboxTree tree, @Nullable final Filter<CheckedTreeNode> nodeFilter) {
        final LinkedList<CheckedTreeNode> filteredValues = new LinkedList<>();
        // Collects every checked node that passes the filter in pre-order, so the first entry is
        // the topmost such node in tree order. A null filter accepts all checked nodes.
        visit(tree, (CheckedTreeNode)tree.getModel().getRoot(), (nodeVisitorTree, nodeVisitorNode) -> {
            // Check the current node
            if (nodeVisitorNode.isChecked()) {
                // Check any filters
                if (nodeFilter == null || nodeFilter.accept(nodeVisitorNode)) {
                    filteredValues.add(nodeVisitorNode);
                }
            }
        });

        // Pull out the first value
        final CheckedTreeNode firstFilteredValue = ContainerUtil.getFirstItem(filteredValues);
        if (firstFilteredValue != null) {
            // JTree.scrollPathToVisible also expands the node's ancestors so the node can be
            // shown.
            tree.scrollPathToVisible(new TreePath(firstFilteredValue.getPath()));
        }
    }

    /**
     * Sorts bottom-up: each child's own children are sorted first, then this level is reordered.
     * The raw comparator receives DefaultMutableTreeNode instances. Children of any other type,
     * and null children, are logged and are not re-added after removeAllChildren, so they leave
     * the tree.
     */
    public static void sort(@NotNull DefaultMutableTreeNode parentNode, Comparator comparator) {
        List<DefaultMutableTreeNode> childNodes = new ArrayList<>(parentNode.getChildCount());
        // The recursion only reorders grandchildren, so this node's child count stays fixed during
        // the loop.
        for (int i = 0; i < parentNode.getChildCount(); i++) {
            final TreeNode treeNode = parentNode.getChildAt(i);
            if (treeNode instanceof DefaultMutableTreeNode) {
                final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)treeNode;
                childNodes.add(childNode);

                sort(childNode, comparator);
            } else if (treeNode != null) {
                LOG.warn("Expected " + DefaultMutableTreeNode.class.getName() + "; found " + treeNode.getClass().getName() + " under parent " + StringUtil.join(parentNode.getPath(), TreeNode::toString, "/") + ".");
            } else {
                LOG.warn("Found null child node under parent " + StringUtil.join(parentNode.getPath(), TreeNode::toString, "/") + ".");
            }
        }

        // List.sort is stable, so children that compare equal keep their existing order.
        childNodes.sort(comparator);

        // No TreeModel event is fired here, so a displayed tree will not show the new order until
        // its model is reloaded.
        parentNode.removeAllChildren();

        for (DefaultMutableTreeNode childTreeNode : childNodes) {
            parentNode.add(childTreeNode);
        }
    }
}
