/*
 * A checkbox tree whose root node holds "All", drawn by ModuleContentsCellRenderer. Its speed
 * search matches against the same shortened label that the renderer shows.
 */
package com.raldevo.intellij.settings.module;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;

import java.util.List;

import javax.swing.tree.TreePath;

public class ModuleContentsCheckboxTree extends CheckboxTree {

    /**
     * The root's user object. The renderer tells top-level nodes apart by comparing each node's
     * parent with the model root.
     */
    public static final String ROOT_NODE_NAME = "All";

    public ModuleContentsCheckboxTree() {
        super(new ModuleContentsCellRenderer(), new CheckedTreeNode(ROOT_NODE_NAME));
    }

    @Override
    protected void installSpeedSearch() {
        // Each path is turned into the last '/' segment of its node's string, so typed text
        // matches what is displayed, for example "a/b/c" is searched as "c". Nodes without a
        // String user object yield null. The final true lets the search expand collapsed nodes.
        new TreeSpeedSearch(this, new Convertor<TreePath, String>() {
            @Override
            public String convert(TreePath treePath) {
                Object lastPathComponent = treePath.getLastPathComponent();

                if (lastPathComponent instanceof CheckedTreeNode) {
                    CheckedTreeNode checkedTreeNode = (CheckedTreeNode) lastPathComponent;
                    Object userObject = checkedTreeNode.getUserObject();

                    if (userObject instanceof String) {
                        String packageTypeMember = (String) userObject;

                        if (packageTypeMember.contains("/")) {
                            List<String> pathComponents = StringUtil.split(packageTypeMember, "/");
                            packageTypeMember = ContainerUtil.getLastItem(pathComponents);
                        }

                        return packageTypeMember;
                    }
                }

                return null;
            }
        }, true);
    }
}
