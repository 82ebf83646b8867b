/*
 * Turns a tree path into the text that speed search matches: the root's label, a module's name, or
 * a string user object. Any other node yields null.
 */
package com.raldevo.intellij.unittest;

import com.intellij.openapi.module.Module;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.Convertor;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class TreeNodeNameConverter implements Convertor<TreePath, String> {

    final TestClassesCheckboxTree tree;

    TreeNodeNameConverter(TestClassesCheckboxTree tree) {
        this.tree = tree;
    }

    public String convert(TreePath o) {
        String nodeName = null;
        Object component = o.getLastPathComponent();
        if (component instanceof CheckedTreeNode) {
            CheckedTreeNode checkedTreeNode = (CheckedTreeNode) component;
            Object userObject = checkedTreeNode.getUserObject();
            TreeModel model = this.tree.getModel();
            // The root is found by identity against the tree's current model. Its user object is
            // cast to String without a type check, e.g. All for the default root.
            if (checkedTreeNode == (model != null ? model.getRoot() : null)) {
                return (String) userObject;
            }

            if (userObject instanceof Module) {
                Module module = (Module) userObject;
                return module.getName();
            }

            if (userObject instanceof String) {
                return (String) userObject;
            }
        }

        return nodeName;
    }
}
