/*
 * Checkbox tree of test classes whose root node is labelled "All" and whose cells are drawn by
 * ApexUnitTestClassCellRenderer. Typing in the tree jumps to matching nodes, using text taken from
 * each node's user object.
 */
package com.raldevo.intellij.apex.unitTest;

import com.intellij.openapi.module.Module;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TestClassesCheckboxTree extends CheckboxTree {

    public static final String ROOT_NODE_NAME = "All";

    public TestClassesCheckboxTree() {
        super(new ApexUnitTestClassCellRenderer(), new CheckedTreeNode(ROOT_NODE_NAME));
    }

    /**
     * Speed-search text comes from the root's user object cast to String, a Module node's module
     * name or a String user object. Any other node yields null and is not matched.
     */
    protected void installSpeedSearch() {
        new TreeSpeedSearch(this, (TreePath path) -> {
            Object component = path.getLastPathComponent();
            if (component instanceof CheckedTreeNode) {
                CheckedTreeNode node = (CheckedTreeNode) component;
                Object userObject = node.getUserObject();
                TreeModel model = getModel();
                Object rootNode = (model != null) ? model.getRoot() : null;
                // The root is found by identity against the current model's root; with no model,
                // no node counts as the root.
                boolean rootNodeSelected = (node == rootNode);
                if (rootNodeSelected) {
                    return (String) userObject;
                } else if (userObject instanceof Module) {
                    return ((Module) userObject).getName();
                } else if (userObject instanceof String) {
                    return (String) userObject;
                }
            }
            return null;
        }, true);
    }

}
