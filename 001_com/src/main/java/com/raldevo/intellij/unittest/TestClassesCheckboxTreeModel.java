/*
 * Tree model whose selectionStateChanged fires a nodes-changed event on the root, with empty index
 * and child arrays, after checkbox state changes.
 */
package com.raldevo.intellij.unittest;

import com.intellij.ui.CheckboxTree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TestClassesCheckboxTreeModel extends DefaultTreeModel {

  public TestClassesCheckboxTreeModel(TreeNode treeNode) {
    super(treeNode);
  }

  void selectionStateChanged(CheckboxTree tree) {
    this.fireTreeNodesChanged(tree, new Object[]{this.getRoot()}, new int[0], new Object[0]);
  }
}
