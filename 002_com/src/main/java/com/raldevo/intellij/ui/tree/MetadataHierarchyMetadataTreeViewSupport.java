/*
 * Groups metadata nodes under one folder node per metadata type, and draws the two levels
 * differently. The type of each node comes from the accessor, and nodes without a type are left
 * out of the tree. A type node holds its type string as the user object and is drawn bold with a
 * folder icon. The nodes below it are drawn in a plain font with the accessor's name and icon. The
 * renderer tells the two kinds apart by whether the user object is a String.
 */
package com.raldevo.intellij.ui.tree;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.JBDefaultTreeCellRenderer;
import com.intellij.util.containers.MultiMap;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class MetadataHierarchyMetadataTreeViewSupport<T> extends AbstractMetadataTreeViewSupport<T> {

	public MetadataHierarchyMetadataTreeViewSupport(
			@NotNull Project project,
			@NotNull Collection<T> metadataTreeNodes,
			@NotNull MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
		super(project, metadataTreeNodes, metadataTreeNodeAccessor);
	}

	@Override
	@NotNull
	public TreeModel createTreeModel() {
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();

		MultiMap<String, T> metadataTreeNodesByMetadataType = new LinkedSetBasedMultiMap<>();
		for (T metadataTreeNode : metadataTreeNodes) {
			String metadataType = metadataTreeNodeAccessor.getMetadataType(metadataTreeNode);
			// A null or empty type leaves the node out of the tree entirely rather than putting it
			// under an unnamed group.
			if (StringUtil.isNotEmpty(metadataType)) {
				metadataTreeNodesByMetadataType.putValue(metadataType, metadataTreeNode);
			}
		}

		List<String> metadataTypes = new ArrayList<>(metadataTreeNodesByMetadataType.keySet());
		// A null comparator sorts by natural String order, which is case-sensitive: "CustomObject"
		// comes before "apexClass", unlike the case-insensitive path order used inside each group.
		metadataTypes.sort(null);

		for (String metadataType : metadataTypes) {
			DefaultMutableTreeNode metadataTypeNode = new DefaultMutableTreeNode(metadataType);
			rootNode.add(metadataTypeNode);

			List<T> metadataTreeNodesForMetadataType = new ArrayList<>(metadataTreeNodesByMetadataType.get(metadataType));
			metadataTreeNodesForMetadataType.sort(metadataTreeNodePathComparator);

			for (T metadataTreeNode : metadataTreeNodesForMetadataType) {
				DefaultMutableTreeNode metadataFileNode = new DefaultMutableTreeNode(metadataTreeNode);
				metadataTypeNode.add(metadataFileNode);
			}
		}

		DefaultTreeModel metadataTypesTreeModel = new DefaultTreeModel(rootNode);

		return metadataTypesTreeModel;
	}

	@Override
	@NotNull
	public TreeCellRenderer createTreeCellRenderer(@NotNull JTree tree) {
		MetadataHierarchyTreeCellRenderer cellRenderer = new MetadataHierarchyTreeCellRenderer(tree);

		return cellRenderer;
	}

	private class MetadataHierarchyTreeCellRenderer extends JBDefaultTreeCellRenderer {

		public MetadataHierarchyTreeCellRenderer(@NotNull JTree tree) {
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
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof DefaultMutableTreeNode) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
				Object userObject = treeNode.getUserObject();
				if (userObject != null) {
					// A String user object marks a type node, so a T that is itself a String would
					// also be drawn as a type node.
					if (userObject instanceof String) {
						String metadataType = (String) userObject;

						setFont(getFont().deriveFont(Font.BOLD));

						setText(metadataType);
						setIcon(RaldeVoIcons.FOLDER_ICON);
					} else {
						T metadataTreeNode = (T) userObject;

						// Setting plain here keeps a bold font left over from drawing a type row
						// off this reused renderer component.
						setFont(getFont().deriveFont(Font.PLAIN));

						// Unlike the base renderer, the text and icon are set even when the
						// accessor returns null or empty, which replaces the defaults from the
						// super call.
						setText(metadataTreeNodeAccessor.getMetadataName(metadataTreeNode));
						setIcon(metadataTreeNodeAccessor.getIcon(metadataTreeNode));
					}
				}
			}

			return this;
		}

	}

}
