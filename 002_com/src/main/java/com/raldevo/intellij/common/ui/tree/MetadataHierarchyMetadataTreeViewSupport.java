/*
 * Builds a two-level Swing tree that groups metadata nodes under their metadata type name, and
 * draws it with a matching renderer. createTreeModel asks the inherited accessor for each node's
 * type and buckets the nodes by type. It then adds one folder node per type, in sorted order, with
 * that type's nodes beneath it. The renderer tells the two levels apart by user object: String
 * user objects are type headers, and anything else is treated as a T and labeled through the
 * accessor's name and icon.
 */
package com.raldevo.intellij.common.ui.tree;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.render.LabelBasedRenderer;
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
  public MetadataHierarchyMetadataTreeViewSupport(@NotNull Project project,
                                                  @NotNull Collection<T> metadataTreeNodes,
                                                  @NotNull MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
    super(project, metadataTreeNodes, metadataTreeNodeAccessor);
  }

  @NotNull
  @Override
  public TreeModel createTreeModel() {
    DefaultMutableTreeNode treeRoot = new DefaultMutableTreeNode();
    // A linked-set multimap keeps only one copy of a node that appears more than once in the input
    // under the same type.
    MultiMap<String, T> metadataTreeNodeMetadataTypeMap = MultiMap.createLinkedSet();
    for (T metadataTreeNode : metadataTreeNodes) {
      String metadataType = metadataTreeNodeAccessor.getMetadataType(metadataTreeNode);
      // Nodes whose type is null or empty are dropped and never appear in the tree.
      if (StringUtil.isNotEmpty(metadataType)) {
        metadataTreeNodeMetadataTypeMap.putValue(metadataType, metadataTreeNode);
      }
    }
    List<String> metadataTypes = new ArrayList<>(metadataTreeNodeMetadataTypeMap.keySet());
    // A null comparator sorts the type names in natural String order, so input with types B, A, B
    // yields root children A then B.
    metadataTypes.sort(null);
    for (String metadataType : metadataTypes) {
      DefaultMutableTreeNode metadataTypeNode = new DefaultMutableTreeNode(metadataType);
      treeRoot.add(metadataTypeNode);
      List<T> metadataTypeMetadataTreeNodes = new ArrayList<>(metadataTreeNodeMetadataTypeMap.get(metadataType));
      // The children are copied out of the map before sorting, so the map is left untouched while
      // each type's nodes are ordered by the inherited path comparator.
      metadataTypeMetadataTreeNodes.sort(metadataTreeNodePathComparator);
      for (T metadataTreeNode : metadataTypeMetadataTreeNodes) {
        metadataTypeNode.add(new DefaultMutableTreeNode(metadataTreeNode));
      }
    }
    return new DefaultTreeModel(treeRoot);
  }

  @NotNull
  @Override
  public TreeCellRenderer createTreeCellRenderer(@NotNull JTree tree) {
    return new MetadataHierarchyTreeCellRenderer();
  }

  class MetadataHierarchyTreeCellRenderer extends LabelBasedRenderer.Tree {
    @NotNull
    @Override
    public Component getTreeCellRendererComponent(@NotNull JTree tree,
                                                 final Object value,
                                                 final boolean isSelected,
                                                 final boolean expanded,
                                                 final boolean isLeaf,
                                                 final int row,
                                                 final boolean hasFocus) {
      // The base call sets the selection colors and defaults first. The code below only overrides
      // font, text and icon, so the root, whose user object is null, keeps those defaults.
      super.getTreeCellRendererComponent(tree, value, isSelected, expanded, isLeaf, row, hasFocus);

      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
        Object userObject = treeNode.getUserObject();
        if (userObject != null) {
          if (userObject instanceof String) {
            String metadataType = (String)userObject;
            setFont(this.getFont().deriveFont(Font.BOLD));
            this.setText(metadataType);
            setIcon(AllIcons.Nodes.Folder);
          } else {
            //noinspection unchecked
            T metadataTreeNode = (T)userObject;
            // The font is set back to plain because the same renderer component draws every row
            // and may still be bold from a header.
            setFont(this.getFont().deriveFont(Font.PLAIN));
            this.setText(metadataTreeNodeAccessor.getMetadataName(metadataTreeNode));
            setIcon(metadataTreeNodeAccessor.getIcon(metadataTreeNode));
          }
        }
      }

      return this;
    }
  }
}
