/*
 * Builds a one-level tree: an unlabelled root whose children are the metadata nodes, sorted by
 * path without regard to case.
 */
package com.raldevo.intellij.ui.tree;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class FlatMetadataTreeViewSupport<T> extends AbstractMetadataTreeViewSupport<T> {

	public FlatMetadataTreeViewSupport(
			@NotNull Project project,
			@NotNull Collection<T> metadataTreeNodes,
			@NotNull MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
		super(project, metadataTreeNodes, metadataTreeNodeAccessor);
	}

	@Override
	@NotNull
	public TreeModel createTreeModel() {
		TreeModel treeModel = createFlatTreeModel();

		return treeModel;
	}

	@NotNull
	private TreeModel createFlatTreeModel() {
		// Sorting a copy leaves the shared set in insertion order for later calls.
		List<T> sortedMetadataTreeNodes = new ArrayList<>(metadataTreeNodes);
		sortedMetadataTreeNodes.sort(metadataTreeNodePathComparator);

		// The root carries no user object, so the renderer keeps its default text for it.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		for (T metadataTreeNode : sortedMetadataTreeNodes) {
			DefaultMutableTreeNode metadataTreeNodeNode = new DefaultMutableTreeNode(metadataTreeNode);
			rootNode.add(metadataTreeNodeNode);
		}

		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

		return treeModel;
	}

}
