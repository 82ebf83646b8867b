/*
 * Builds a two-level tree that groups metadata items under their metadata type, and draws it with
 * its own renderer. createTreeModel groups the items by the accessor's metadata type, then adds
 * one header node per type and one leaf per item. The renderer tells the two apart by user object:
 * a String marks a type header, and any other object is an item whose label and icon come from the
 * accessor.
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
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class MetadataHierarchyMetadataTreeViewSupport<T> extends AbstractMetadataTreeViewSupport<T> {
  public MetadataHierarchyMetadataTreeViewSupport(@NotNull final Project project,
                                                  @NotNull final Collection<T> metadataTreeNodes,
                                                  @NotNull final MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
    super(project, metadataTreeNodes, metadataTreeNodeAccessor);
  }

  @Override
  @NotNull
  public TreeModel createTreeModel() {
    // The root has no user object, so the renderer leaves it in its default look.
    final DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode();

    MultiMap<String, T> metadataByType = new LinkedSetBasedMultiMap<String, T>();
    for (T metadataTreeNode : metadataTreeNodes) {
      final String metadataType = metadataTreeNodeAccessor.getMetadataType(metadataTreeNode);

      // Items whose type is null or empty are dropped, and they do not appear anywhere in the
      // tree.
      if (StringUtil.isNotEmpty(metadataType)) {
        metadataByType.putValue(metadataType, metadataTreeNode);
      }
    }

    List<String> sortedMetadataTypes = new ArrayList<String>(metadataByType.keySet());
    // Types are sorted in natural String order, which is case-sensitive, so "ApexClass" comes
    // before "apexPage".
    Collections.sort(sortedMetadataTypes);

    for (String metadataType : sortedMetadataTypes) {
      final DefaultMutableTreeNode metadataTypeNode = new DefaultMutableTreeNode(metadataType);
      rootTreeNode.add(metadataTypeNode);

      List<T> sortedMetadataTreeNodes = new ArrayList<T>(metadataByType.get(metadataType));
      // Within one type, items are ordered by the inherited path comparator, not by display name.
      Collections.sort(sortedMetadataTreeNodes, metadataTreeNodePathComparator);

      for (T metadataTreeNode : sortedMetadataTreeNodes) {
        final DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(metadataTreeNode);
        metadataTypeNode.add(childTreeNode);
      }
    }

    return new DefaultTreeModel(rootTreeNode);
  }

  @Override
  @NotNull
  public TreeCellRenderer createTreeCellRenderer(@NotNull final JTree tree) {
    return new MetadataHierarchyTreeCellRenderer(tree);
  }

  /**
   * The class is non-static so that it can reach the outer instance's metadataTreeNodeAccessor.
   */
  class MetadataHierarchyTreeCellRenderer extends JBDefaultTreeCellRenderer {
    public MetadataHierarchyTreeCellRenderer(@NotNull final JTree tree) {
      super(tree);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
      // The super call sets the default text, icon and colours first, and the code below overrides
      // only text, font and icon.
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

      if (value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode)value;
        final Object userObject = defaultMutableTreeNode.getUserObject();

        if (userObject != null) {
          // The String test is what separates headers from items, so a T that is itself a String
          // would render as a header.
          if (userObject instanceof String) {
            final String metadataTypeLabel = (String)userObject;

            // The renderer component is reused for every row, so the font is set on both branches.
            // Otherwise a bold header font would carry over to the next item row.
            setFont(getFont().deriveFont(Font.BOLD));
            setText(metadataTypeLabel);
            setIcon(RaldeVoIcons.FOLDER_ICON);
          }
          else {
            // The cast is unchecked. Since every non-root, non-header node holds a T from
            // createTreeModel, it holds for trees built by that method.
            final T node = (T)userObject;

            setFont(getFont().deriveFont(Font.PLAIN));

            setText(metadataTreeNodeAccessor.getMetadataName(node));
            setIcon(metadataTreeNodeAccessor.getIcon(node));
          }
        }
      }

      return this;
    }
  }


}
