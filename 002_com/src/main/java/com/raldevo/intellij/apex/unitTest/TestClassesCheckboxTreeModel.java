/*
 * Default tree model with an extra method, selectionStateChanged, that fires a nodes-changed event
 * at the root with no child indices so listeners repaint after checkbox changes.
 */
package com.raldevo.intellij.apex.unitTest;

import com.intellij.ui.CheckboxTree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class TestClassesCheckboxTreeModel extends DefaultTreeModel {
    public TestClassesCheckboxTreeModel(TreeNode root) {
        super(root);
    }

    void selectionStateChanged(CheckboxTree tree) {
        fireTreeNodesChanged(tree, new Object[]{getRoot()}, new int[0], new Object[0]);
    }
}
