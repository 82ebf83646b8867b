/*
 * Builds a checkbox tree that uses the module-contents renderer and a root node labelled with
 * ROOT_NODE_NAME. It replaces the default speed search so that typed text is matched against the
 * same short names the renderer shows, which is the part of a String user object after the last
 * "/".
 */
package com.raldevo.intellij.settings.module;

import java.util.List;

import javax.swing.tree.TreePath;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.containers.Convertor;

public class ModuleContentsCheckboxTree extends CheckboxTree {

    public static final String ROOT_NODE_NAME = "All";

    public ModuleContentsCheckboxTree() {
        super(new ModuleContentsCellRenderer(), new CheckedTreeNode(ROOT_NODE_NAME));
    }

    @Override
    protected void installSpeedSearch() {
        // The converter returns null for nodes that are not CheckedTreeNode instances or whose
        // user object is not a String, so those nodes supply no text to the search.
        new TreeSpeedSearch(this, new Convertor<TreePath, String>() {
            @Override
            public String convert(TreePath o) {
                String result = null;
                Object lastPathComponent = o.getLastPathComponent();
                if (lastPathComponent instanceof CheckedTreeNode) {
                    CheckedTreeNode treeNode = (CheckedTreeNode)lastPathComponent;
                    Object userObject = treeNode.getUserObject();
                    if (userObject instanceof String) {
                        String name = (String)userObject;

                        // Search only the last part of the path
                        if (name.contains("/")) {
                            // Given "pages/Home.page", only "Home.page" is searched, so typing
                            // "pages" does not match this node.
                            List<String> pathParts = StringUtil.split(name, "/");
                            name = ContainerUtil.getLastItem(pathParts);
                        }
                        result = name;
                    }
                }
                return result;
            }
        }, true);
    }

}
