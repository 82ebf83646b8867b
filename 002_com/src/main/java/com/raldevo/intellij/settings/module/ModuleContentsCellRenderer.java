/*
 * Draws each node of the module contents checkbox tree. The label is the last '/' segment of the
 * node's string user object. Leaf nodes that are not direct children of the root get an icon
 * chosen from their parent's string; every other node gets a folder icon.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class ModuleContentsCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

    @Override
    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Values that are not CheckedTreeNode instances are left as the base renderer prepared
        // them.
        if (value instanceof CheckedTreeNode) {
            ColoredTreeCellRenderer textRenderer = getTextRenderer();
            // The text renderer is reused for every row, so it is cleared first to keep a previous
            // row's text from showing here.
            textRenderer.clear();

            CheckedTreeNode checkedTreeNode = (CheckedTreeNode) value;
            Object userObject = checkedTreeNode.getUserObject();

            if (userObject instanceof String) {
                String packageTypeMember = (String) userObject;

                // Only the last segment is shown, for example "a/b/c" renders as "c". Strings
                // without '/' are shown whole.
                if (packageTypeMember.contains("/")) {
                    List<String> pathComponents = StringUtil.split(packageTypeMember, "/");
                    packageTypeMember = ContainerUtil.getLastItem(pathComponents);
                }

                textRenderer.append(packageTypeMember);
            }

            TreeNode parentNode = checkedTreeNode.getParent();
            // Direct children of the root always get the folder icon, even when they have no
            // children. Deeper leaves get a type icon, and deeper nodes with children get a folder
            // icon.
            if ((parentNode != tree.getModel().getRoot()) && checkedTreeNode.isLeaf()) {
                // The XML icon is the fallback, used when the parent is not a CheckedTreeNode
                // holding a String.
                Icon icon = AllIcons.FileTypes.Xml;

                if (parentNode instanceof CheckedTreeNode) {
                    CheckedTreeNode parentCheckedTreeNode = (CheckedTreeNode) parentNode;
                    Object parentUserObject = parentCheckedTreeNode.getUserObject();
                    if (parentUserObject instanceof String) {
                        String parentType = (String) parentUserObject;
                        icon = RaldeVoIcons.getMetadataTypeIcon(parentType);
                    }
                }

                textRenderer.setIcon(icon);
            } else {
                textRenderer.setIcon(AllIcons.Nodes.Folder);
            }
        }
    }
}
