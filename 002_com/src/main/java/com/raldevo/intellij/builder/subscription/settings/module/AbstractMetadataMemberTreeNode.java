/*
 * A tree node for a named metadata member. Its label is the text after the last slash in the name.
 * It can walk up its ancestors to find the enclosing metadata type node.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractMetadataMemberTreeNode extends MetadataSelectionTreeNode {
  private final String label;

  protected AbstractMetadataMemberTreeNode(@NotNull final String memberName, @NotNull final Icon icon) {
    super(memberName, icon, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    // For example, "Reports/Sales" is labelled "Sales", and a name with no slash is kept whole.
    this.label = memberName.contains("/") ? StringUtil.substringAfterLast(memberName, "/") : memberName;
  }

  @NotNull
  @Override
  public String getLabel() {
    return this.label;
  }

  @Nullable
  public MetadataTypeTreeNode getMetadataTypeNode() {
    TreeNode parent = getParent();
    // The loop climbs one parent at a time and stops at the first type node, or at the root's null
    // parent, in which case the method returns null.
    while (parent != null && !(parent instanceof MetadataTypeTreeNode)) {
      parent = parent.getParent();
    }
    return (parent instanceof MetadataTypeTreeNode ? (MetadataTypeTreeNode) parent : null);
  }
}
