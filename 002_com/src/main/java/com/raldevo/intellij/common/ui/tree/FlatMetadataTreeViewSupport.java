/*
 * Builds a one-level tree in which every stored node becomes a direct child of an unlabeled root,
 * in path order.
 */
package com.raldevo.intellij.common.ui.tree;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class FlatMetadataTreeViewSupport<T> extends AbstractMetadataTreeViewSupport<T> {

    public FlatMetadataTreeViewSupport(@NotNull Project project, @NotNull Collection<T> metadataTreeNodes, @NotNull MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
        super(project, metadataTreeNodes, metadataTreeNodeAccessor);
    }

    /**
     * Derives the accessor from a node transformer through MetadataTreeNodes.createAccessor, then
     * delegates to the first constructor.
     */
    public FlatMetadataTreeViewSupport(@NotNull Project project, @NotNull Collection<T> metadataTreeNodes, @NotNull FlatMetadataTreeModel.NodeTransformer<T> nodeTransformer) {
        this(project, metadataTreeNodes, MetadataTreeNodes.createAccessor(project, nodeTransformer));
    }

    @NotNull
    @Override
    public TreeModel createTreeModel() {
        return createFlatTreeModel();
    }

    @NotNull
    private TreeModel createFlatTreeModel() {
        // Sorting a copy leaves the insertion-ordered set untouched. The children follow the
        // comparator, so paths "b/y", "A/z" and "a/x" end up as "a/x", "A/z", "b/y".
        final List<T> metadataTreeNodesList = new ArrayList<>(this.metadataTreeNodes);
        metadataTreeNodesList.sort(this.metadataTreeNodePathComparator);
        // The root carries no user object, so the renderer leaves its default text and icon in
        // place.
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (Object metadataTreeNode : metadataTreeNodesList) {
            root.add(new DefaultMutableTreeNode(metadataTreeNode));
        }
        return new DefaultTreeModel(root);
    }

}
