/*
 * Adapts the node tree to a Swing tree model. The root, and with it the project's function list,
 * is built once, in the constructor. Each query method delegates to DefaultMutableTreeNode and
 * treats any other object as a childless leaf. Nothing here fires change events.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.intellij.openapi.project.Project;
import com.intellij.util.ui.tree.AbstractTreeModel;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the root node model for the Salesforce Functions tool window.
 */
public class SalesforceFunctionsTreeModel extends AbstractTreeModel {

  private final SalesforceFunctionsRootNode rootNode;

  /**
   * Creates a new {@link SalesforceFunctionsTreeModel}.
   *
   * @param project A {@link Project} used to query the functions.
   */
  public SalesforceFunctionsTreeModel(@NotNull Project project) {
    this.rootNode = new SalesforceFunctionsRootNode(project);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SalesforceFunctionsRootNode getRoot() {
    return rootNode;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getChild(Object parent, int index) {
    // Other object types yield null rather than an error, but an index out of range still throws
    // from getChildAt.
    if (parent instanceof DefaultMutableTreeNode) {
      return ((DefaultMutableTreeNode) parent).getChildAt(index);
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getChildCount(Object parent) {
    if (parent instanceof DefaultMutableTreeNode) {
      return ((DefaultMutableTreeNode) parent).getChildCount();
    }
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isLeaf(Object node) {
    if (node instanceof DefaultMutableTreeNode) {
      return ((DefaultMutableTreeNode) node).isLeaf();
    }
    // Unknown objects count as leaves, which matches getChildCount returning 0 for them.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getIndexOfChild(Object parent, Object child) {
    if (parent instanceof DefaultMutableTreeNode && child instanceof DefaultMutableTreeNode) {
      return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) child);
    }
    // -1 means "not a child"; getIndex also returns -1 when the child belongs to another parent.
    return -1;
  }
}
