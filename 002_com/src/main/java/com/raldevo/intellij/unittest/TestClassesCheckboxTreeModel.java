/*
 * A default tree model for the test-class checkbox tree that adds one call for telling listeners
 * the checked state changed.
 */
package com.raldevo.intellij.unittest;

import com.intellij.ui.CheckboxTree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TestClassesCheckboxTreeModel extends DefaultTreeModel {
    public TestClassesCheckboxTreeModel(TreeNode root) {
        super(root);
    }

    void selectionStateChanged(CheckboxTree checkboxTree) {
        // Fires a change event with the tree as source and the root as path, with empty child
        // index and child arrays, so listeners get one event for the root instead of one per node.
        this.fireTreeNodesChanged(checkboxTree, new Object[]{this.getRoot()}, new int[0], new Object[0]);
    }

}
