package com.raldevo.intellij.builder.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.ArrayUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checkbox tree for build options that also remembers which nodes the user checked or unchecked
 * explicitly, beyond what their subscription status already gives.
 */
public class BuildOptionsCheckboxTree extends CheckboxTree {
    /**
     * After each selected node is handled, none of its ancestors or descendants remain in this
     * set, so an explicit mark is never nested inside another.
     */
    private final Set<TreeNode> explicitlySelectedNodes = new HashSet<TreeNode>();

    public BuildOptionsCheckboxTree(Project project) {
        super(new BuildOptionsCheckboxTreeCellRenderer(), new CheckedTreeNode(project));
    }


    protected void installSpeedSearch() {
        new TreeSpeedSearch(this, (TreePath path) -> {
            Object lastPathComponent = path.getLastPathComponent();
            if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                return ((BuildOptionsCheckboxTreeNode) lastPathComponent).getName();
            } else {
                return null;
            }
        }, true);
    }

    @Override
    protected void onNodeStateChanged(CheckedTreeNode node) {
        // Paths are read now, before deferring, so the later pass works on the selection as it
        // stood when the check state changed.
        TreePath[] selectionPaths = this.getSelectionPaths();
        if(!ArrayUtil.isEmpty(selectionPaths)) {
            ApplicationManager.getApplication().invokeLater(() -> {
                List<BuildOptionsCheckboxTreeNode> toRefresh = new LinkedList<BuildOptionsCheckboxTreeNode>();
                for(TreePath ancestorPath : selectionPaths) {
                    Object eachComp = ancestorPath.getLastPathComponent();
                    if(eachComp instanceof BuildOptionsCheckboxTreeNode) {
                        BuildOptionsCheckboxTreeNode eachTreeNode = (BuildOptionsCheckboxTreeNode)eachComp;
                        BuildOptionsCheckboxTreeNode.NodeType nodeType = eachTreeNode.getNodeType();
                        if (BuildOptionsCheckboxTreeNode.NodeType.METADATA_OBJECT == nodeType
                                || BuildOptionsCheckboxTreeNode.NodeType.CHILD_METADATA_OBJECT == nodeType) {
                            // this could have been explicitly selected or deselected:
                            BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = eachTreeNode.getNodeStatus();
                            // A null status counts as neither subscribed nor subscribed by parent.
                            boolean isActuallySubscribed = null != nodeStatus && nodeStatus.isSubscribed();
                            boolean isSubscribedByParent = null != nodeStatus && nodeStatus.isSubscribedByParent();
                            // Only nodes not already subscribed are tracked. A top-level metadata
                            // object is tracked even when subscribed by parent; a child object
                            // only when its parent does not subscribe it.
                            if (!isActuallySubscribed && (BuildOptionsCheckboxTreeNode.NodeType.METADATA_OBJECT == nodeType || !isSubscribedByParent)) {
                                if(eachTreeNode.isChecked()) {
                                    explicitlySelectedNodes.add(eachTreeNode);
                                } else {
                                    explicitlySelectedNodes.remove(eachTreeNode);
                                }
                                toRefresh.add(eachTreeNode);
                            }
                        }

                        // Runs for every selected build-options node, tracked or not, so checking
                        // a node clears explicit marks above and below it.
                        clearExplicitlySelectedAncestors(eachTreeNode);
                        clearExplicitlySelectedDescendants(eachTreeNode);
                    }
                }

                // Only tracked nodes are repainted, and only through a DefaultTreeModel; other
                // models get no change notification here.
                if(!toRefresh.isEmpty()) {
                    TreeModel model = this.getModel();
                    if(model instanceof DefaultTreeModel) {
                        for(BuildOptionsCheckboxTreeNode eachChild : toRefresh) {
                            ((DefaultTreeModel)model).nodeChanged(eachChild);
                        }
                    }
                }
            });
        }
    }

    private void clearExplicitlySelectedAncestors(@NotNull TreeNode node) {
        TreeNode parent = node.getParent();
        while(null != parent) {
            explicitlySelectedNodes.remove(parent);
            parent = parent.getParent();
        }
    }

    /**
     * Depth-first recursion; stack depth grows with subtree depth.
     */
    private void clearExplicitlySelectedDescendants(@NotNull TreeNode node) {
        int childCount = node.getChildCount();
        for(int childIndex = 0; childIndex < childCount; childIndex++) {
            TreeNode child = node.getChildAt(childIndex);
            explicitlySelectedNodes.remove(child);
            clearExplicitlySelectedDescendants(child);
        }
    }

    /**
     * Null is never explicitly selected.
     */
    public boolean isExplicitlySelected(@Nullable TreeNode node) {
        return null != node && this.explicitlySelectedNodes.contains(node);
    }
}
