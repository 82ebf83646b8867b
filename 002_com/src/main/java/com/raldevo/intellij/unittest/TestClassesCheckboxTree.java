/*
 * A checkbox tree for picking test classes, with a root node labelled "All" and cells drawn by
 * ApexUnitTestClassCellRenderer. It overrides installSpeedSearch so that typing searches node
 * text: the root by its string label, module nodes by module name, and string nodes by the string
 * itself.
 */
package com.raldevo.intellij.unittest;

import com.intellij.openapi.module.Module;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.containers.Convertor;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TestClassesCheckboxTree extends CheckboxTree {
    /**
     * Matches the literal label that the constructor gives the root node.
     */
    public static final String ROOT_NODE_NAME = "All";

    public TestClassesCheckboxTree() {
        super(new ApexUnitTestClassCellRenderer(), new CheckedTreeNode("All"));
    }

    protected void installSpeedSearch() {
        new TreeSpeedSearch(this, new Convertor<TreePath, String>() {
            @Override
            public String convert(TreePath treePath) {
                // Nodes that are not CheckedTreeNode instances, and user objects of other types,
                // return null.
                Object lastPathComponent = treePath.getLastPathComponent();
                if (lastPathComponent instanceof CheckedTreeNode) {
                    CheckedTreeNode checkedTreeNode = (CheckedTreeNode)lastPathComponent;
                    Object userObject = checkedTreeNode.getUserObject();
                    TreeModel treeModel = TestClassesCheckboxTree.this.getModel();
                    Object rootNode = treeModel != null ? treeModel.getRoot() : null;
                    // The root is found by identity against the current model's root, and its user
                    // object is cast to String without a type check, so the root must hold a
                    // String such as "All".
                    if (checkedTreeNode == rootNode) {
                        return (String)userObject;
                    } else if (userObject instanceof Module) {
                        Module module = (Module)userObject;
                        return module.getName();
                    } else if (userObject instanceof String) {
                        return (String)userObject;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }, true);
    }
}
