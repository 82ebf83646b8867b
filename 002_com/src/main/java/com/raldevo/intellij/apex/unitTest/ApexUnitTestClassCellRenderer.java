/*
 * Picks the text and icon for each check-box tree row from the node's user object and its
 * position. The root shows its string with the JUnit icon, and a Module node shows its name with
 * the module icon. A string node gets the class icon under a Module and the method icon under
 * another string.
 */
package com.raldevo.intellij.apex.unitTest;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTreeCellRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Renderer for the check-box tree of modules, test classes and test methods.
 */
public class ApexUnitTestClassCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {
  /**
   * Rows whose value is not a CheckedTreeNode return early without touching the text renderer.
   */
  public void customizeRenderer(JTree tree, final Object value,
      boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (!(value instanceof CheckedTreeNode)) {
      return;
    }

    ColoredTreeCellRenderer renderer = getTextRenderer();
    // Cleared first so text from the previously rendered row does not carry over.
    renderer.clear();
    CheckedTreeNode node = (CheckedTreeNode) value;
    Object userObject = node.getUserObject();
    TreeModel treeModel = tree.getModel();

    // The root is found by identity against the model's root, and with no model no row counts as
    // root. The root's user object is cast to String.
    if (value == (treeModel != null ? treeModel.getRoot() : null)) {
      renderer.append((String) userObject);
      renderer.setIcon(AllIcons.RunConfigurations.Junit);
    } else if (userObject instanceof Module) {
      renderer.append(((Module) userObject).getName());
      renderer.setIcon(AllIcons.Nodes.Module);
    } else if (userObject instanceof String) {
      renderer.append((String)userObject);
      // A string under a Module is shown as a class and a string under another string as a method.
      // With any other parent, no icon is set.
      TreeNode classNode = node.getParent();
      if (classNode instanceof CheckedTreeNode) {
        Object classNodeUserObject = ((CheckedTreeNode) classNode).getUserObject();
        if (classNodeUserObject instanceof Module) {
          renderer.setIcon(AllIcons.Nodes.Class);
        } else if (classNodeUserObject instanceof String) {
          renderer.setIcon(AllIcons.Nodes.Method);
        }
      }
    }
  }
}
