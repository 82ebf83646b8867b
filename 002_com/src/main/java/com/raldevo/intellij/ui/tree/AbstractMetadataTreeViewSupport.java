/*
 * Keeps a de-duplicated set of metadata nodes and the accessor that reads their path, label and
 * icon, shared by tree view variants that each build a different TreeModel from the same set.
 * Subclasses sort the set with the path comparator when building their models. The cell renderer
 * made here draws each node's label and icon through the accessor, and keeps the default rendering
 * wherever the accessor gives nothing.
 */
package com.raldevo.intellij.ui.tree;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.JBDefaultTreeCellRenderer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMetadataTreeViewSupport<T> implements TreeViewSupport {

	/**
	 * Orders nodes by their accessor path, ignoring case, so "src/a" sorts before "src/B".
	 */
	protected final Comparator<T> metadataTreeNodePathComparator = new Comparator<T>() {
		@Override
		public int compare(T metadataTreeNode1, T metadataTreeNode2) {
			String path1 = metadataTreeNodeAccessor.getPath(metadataTreeNode1);
			String path2 = metadataTreeNodeAccessor.getPath(metadataTreeNode2);

			return StringUtil.compare(path1, path2, true);
		}
	};

	protected final Project project;

	protected final Set<T> metadataTreeNodes = new LinkedHashSet<>();

	protected final MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor;

	protected AbstractMetadataTreeViewSupport(
			@NotNull Project project,
			@NotNull Collection<T> metadataTreeNodes,
			@NotNull MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
		this.project = project;
		// Copies the caller's collection and drops null elements; the linked set also drops
		// repeats and keeps first-seen order.
		ContainerUtil.addAllNotNull(this.metadataTreeNodes, metadataTreeNodes);
		this.metadataTreeNodeAccessor = metadataTreeNodeAccessor;
	}

	@Override
	@NotNull
	public TreeCellRenderer createTreeCellRenderer(@NotNull JTree tree) {
		MetadataTreeViewCellRenderer cellRenderer = new MetadataTreeViewCellRenderer(tree);

		return cellRenderer;
	}

	private class MetadataTreeViewCellRenderer extends JBDefaultTreeCellRenderer {

		public MetadataTreeViewCellRenderer(@NotNull JTree tree) {
			super(tree);
		}

		@Override
		public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus) {
			// The super call fills in the default text, icon and colours; the steps below replace
			// the text only when the label is non-empty, and the icon only when it is non-null.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
				// Unchecked cast; a root node built without a user object gives null here and
				// keeps its default rendering.
				T metadataTreeNode = (T) treeNode.getUserObject();
				if (metadataTreeNode != null) {
					String label = metadataTreeNodeAccessor.getLabel(metadataTreeNode);
					if (StringUtil.isNotEmpty(label)) {
						setText(label);
					}

					Icon icon = metadataTreeNodeAccessor.getIcon(metadataTreeNode);
					if (icon != null) {
						setIcon(icon);
					}
				}
			}

			return this;
		}

	}

}
