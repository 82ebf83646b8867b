/*
 * Renders each node of the module-contents checkbox tree with a short label and an icon. For a
 * node whose user object is a String, the label is the text after the last "/". The icon is a
 * folder for the root's direct children and for any node that has children. For any other leaf,
 * the icon is chosen by comparing the parent node's name with the simple class names of several
 * metadata types. Values that are not CheckedTreeNode instances get no text or icon from this
 * method.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.raldevo.intellij.filetype.ApexTriggerFileType;
import com.raldevo.intellij.filetype.SobjectFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.util.ContainerUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.CustomObject;
import com.sforce.soap.metadata.StaticResource;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class ModuleContentsCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

    public ModuleContentsCellRenderer() {
        super();
    }

    @Override
    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                  int row, boolean hasFocus) {
        if (value instanceof CheckedTreeNode) {
            ColoredTreeCellRenderer textRenderer = getTextRenderer();
            // The text renderer is shared between rows and appends fragments, so it is cleared
            // first; without this a row would show the previous row's text followed by its own.
            textRenderer.clear();
            CheckedTreeNode treeNode = (CheckedTreeNode)value;
            Object userObject = treeNode.getUserObject();
            if (userObject instanceof String) {
                String name = (String)userObject;

                // Don't display path components, just the last part of the path
                if (name.contains("/")) {
                    // For example "classes/MyClass.cls" splits into "classes" and "MyClass.cls",
                    // and only "MyClass.cls" is shown.
                    List<String> pathParts = StringUtil.split(name, "/");
                    name = ContainerUtil.getLastItem(pathParts);
                }
                textRenderer.append(name);
            }

            TreeNode parent = treeNode.getParent();
            // Direct children of the root always get a folder icon, even when they have no
            // children yet; deeper nodes get one only when they have children.
            if (parent == tree.getModel().getRoot() || !treeNode.isLeaf()) {
                textRenderer.setIcon(AllIcons.Nodes.Folder);
            } else {
                // Fallback used when the parent is not a CheckedTreeNode, its user object is not a
                // String, or its name matches none of the metadata types below.
                Icon leafIcon = AllIcons.FileTypes.Xml;
                if (parent instanceof CheckedTreeNode) {
                    CheckedTreeNode parentTreeNode = (CheckedTreeNode)parent;
                    Object parentUserObject = parentTreeNode.getUserObject();
                    if (parentUserObject instanceof String) {
                        String parentName = (String)parentUserObject;
                        // The match is exact and case-sensitive: a parent named "ApexClass"
                        // selects the Apex class icon, while "apexclass" keeps the XML icon.
                        if (ApexClass.class.getSimpleName().equals(parentName)) {
                            leafIcon = ApexClassFileType.INSTANCE.getIcon();
                        } else if (ApexTrigger.class.getSimpleName().equals(parentName)) {
                            leafIcon = ApexTriggerFileType.INSTANCE.getIcon();
                        } else if (ApexPage.class.getSimpleName().equals(parentName)) {
                            leafIcon = VisualforcePageFileType.INSTANCE.getIcon();
                        } else if (ApexComponent.class.getSimpleName().equals(parentName)) {
                            leafIcon = VisualforceComponentFileType.INSTANCE.getIcon();
                        } else if (CustomObject.class.getSimpleName().equals(parentName)) {
                            leafIcon = SobjectFileType.INSTANCE.getIcon();
                        } else if (StaticResource.class.getSimpleName().equals(parentName)) {
                            leafIcon = AllIcons.FileTypes.Any_type;
                        } else if (AuraDefinitionBundle.class.getSimpleName().equals(parentName)) {
                            leafIcon = RaldeVoIcons.LIGHTNING_BUNDLE_DIRECTORY_ICON;
                        }
                    }
                }
                textRenderer.setIcon(leafIcon);
            }
        }
    }
}
