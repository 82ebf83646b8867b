/*
 * Draws the labels and icons for a checkbox tree of unit tests. The model's root shows its text
 * with the JUnit icon, and Module nodes show the module name. Other text nodes pick their icon
 * from the parent: the class icon under a module and the method icon under a text node.
 */
package com.raldevo.intellij.unittest;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTreeCellRenderer;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class ApexUnitTestClassCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

  @Override
  public void customizeRenderer(JTree tree,
                                Object o, boolean selected, boolean expanded,
                                boolean leaf, int row, boolean hasFocus) {
    // Values that are not CheckedTreeNode instances get no text or icon.
    if (o instanceof CheckedTreeNode) {
      ColoredTreeCellRenderer textRenderer = getTextRenderer();

      // The text renderer is shared by every row, so the previous row's fragments must be removed
      // first.
      textRenderer.clear();
      CheckedTreeNode checkedTreeNode = (CheckedTreeNode) o;
      Object userObject = checkedTreeNode.getUserObject();

      // get the model so that the root node can be checked
      TreeModel treeModel = tree.getModel();
      Object rootObject = treeModel != null ? treeModel.getRoot() : null;

      // The root is tested by identity before the type checks, so its text label is not given a
      // class or method icon.
      if (o == rootObject) {
        // The root's user object is cast without a check; any other type throws
        // ClassCastException.
        String rootName = (String) userObject;

        // Use JUnit icon for All Tests root node
        textRenderer.append(rootName);
        textRenderer.setIcon(AllIcons.RunConfigurations.Junit);

      } else if (userObject instanceof Module) {

        // use module icon for module node
        Module module = (Module) userObject;

        textRenderer.append(module.getName());
        textRenderer.setIcon(AllIcons.Nodes.Module);

      } else if (userObject instanceof String) {
        String name = (String) userObject;
        textRenderer.append(name);

        // A text node whose parent is neither a module nor text, or is not a CheckedTreeNode,
        // shows its name with no icon.
        TreeNode parentTreeNode = checkedTreeNode.getParent();
        if (parentTreeNode instanceof CheckedTreeNode) {
          CheckedTreeNode parentCheckedTreeNode = (CheckedTreeNode) parentTreeNode;
          Object parentUserObject = parentCheckedTreeNode.getUserObject();

          if (parentUserObject instanceof Module) {
            textRenderer.setIcon(AllIcons.Nodes.Class);
          } else if (parentUserObject instanceof String) {
            textRenderer.setIcon(AllIcons.Nodes.Method);
          }
        }
      }
    }
  }

}
