/*
 * Adapts the ProblemsTreeNode hierarchy to the platform BaseTreeModel. The model creates the root
 * with a back-reference to itself, and getChildren reads each node's Swing children. Nodes call
 * childAdded, childRemoved and nodeStructureChanged after changing their children, and these turn
 * into insert, remove and structure events for listeners.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.openapi.project.Project;
import com.intellij.ui.tree.BaseTreeModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public class ProblemsTreeModel extends BaseTreeModel<ProblemsTreeNode<?>> {

    private final ProblemsRootNode rootNode;

    public ProblemsTreeModel(@NotNull Project project) {
        this.rootNode = new ProblemsRootNode(project, this);
    }

    @Override
    public ProblemsRootNode getRoot() {
        return this.rootNode;
    }

    public List<? extends ProblemsTreeNode<?>> getChildren(Object parentNode) {
        List<ProblemsTreeNode<?>> childNodes = new LinkedList<>();
        // A parent that is not a ProblemsTreeNode yields an empty list, and children of other
        // classes are skipped.
        if (parentNode instanceof ProblemsTreeNode) {
            ProblemsTreeNode<?> parentTreeNode = (ProblemsTreeNode<?>) parentNode;
            for (int i = 0; i < parentTreeNode.getChildCount(); ++i) {
                TreeNode child = parentTreeNode.getChildAt(i);
                if (child instanceof ProblemsTreeNode) {
                    childNodes.add((ProblemsTreeNode<?>) child);
                }
            }
        }

        return childNodes;
    }

    public void childAdded(@NotNull ProblemsTreeNode<?> parent, @NotNull ProblemsTreeNode<?> child) {
        TreePath rootPath = new TreePath(parent.getPath());
        // The index is looked up after the child was inserted. A result of -1 means it is not a
        // child, and no event is fired.
        int childIndex = parent.getIndex(child);
        if (childIndex > -1) {
            this.treeNodesInserted(rootPath, new int[]{childIndex}, new ProblemsTreeNode[]{child});
        }
    }

    /**
     * The caller must pass the index the child had before removal, because the child can no longer
     * be found in the parent.
     */
    public void childRemoved(@NotNull ProblemsTreeNode<?> parentNode, @NotNull ProblemsTreeNode<?> childNode, int childIndex) {
        TreePath parentPath = new TreePath(parentNode.getPath());
        this.treeNodesRemoved(parentPath, new int[]{childIndex}, new ProblemsTreeNode[]{childNode});
    }

    public void nodeStructureChanged(@NotNull ProblemsTreeNode<?> node) {
        TreePath path = new TreePath(node.getPath());
        // Passing null indices and children reports that the whole subtree under the path changed,
        // as happens after re-sorting.
        this.treeStructureChanged(path, null, null);
    }
}
