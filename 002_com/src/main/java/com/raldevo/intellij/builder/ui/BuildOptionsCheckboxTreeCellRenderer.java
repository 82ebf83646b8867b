/*
 * Paints each build-options node: the colour tells whether the member exists only locally, only in
 * the org or in both, and the text style tells whether it is subscribed, subscribed by its parent
 * or neither. Nodes kept only for a child are drawn as not subscribed. Nodes the tree reports as
 * explicitly selected get the subscribed style merged in and a grayed note after the name.
 */
package com.raldevo.intellij.builder.ui;

import com.intellij.ui.CheckboxTree;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JTree;

public class BuildOptionsCheckboxTreeCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

    @Override
    public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                                  boolean hasFocus) {
        // Values that are not BuildOptionsCheckboxTreeNode get nothing drawn by this override.
        if (value instanceof BuildOptionsCheckboxTreeNode) {
            ColoredTreeCellRenderer textRenderer = this.getTextRenderer();
            // The text renderer is reused for every row, so the previous row's text must be
            // cleared first.
            textRenderer.clear();

            // Nodes without a status keep the renderer's current foreground and the not-subscribed
            // style.
            Color fontColor = textRenderer.getForeground();
            SimpleTextAttributes textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();

            BuildOptionsCheckboxTreeNode buildOptionsNode = (BuildOptionsCheckboxTreeNode) value;
            BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = buildOptionsNode.getNodeStatus();
            if(null != nodeStatus) {
                // The first part of each status name chooses the colour and the second part the
                // style; the included-by-child statuses share the not-subscribed style.
                switch (nodeStatus) {
                    case LOCAL_ONLY_SUBSCRIBED:
                        fontColor = BuildOptionsDialog.getLocalOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;

                    case LOCAL_ONLY_SUBSCRIBED_BY_PARENT:
                        fontColor = BuildOptionsDialog.getLocalOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedByParentTextAttributes();
                        break;

                    case LOCAL_ONLY_NOT_SUBSCRIBED:
                    case LOCAL_ONLY_INCLUDED_BY_CHILD:
                        fontColor = BuildOptionsDialog.getLocalOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;

                    case SERVER_ONLY_SUBSCRIBED:
                        fontColor = BuildOptionsDialog.getServerOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;

                    case SERVER_ONLY_SUBSCRIBED_BY_PARENT:
                        fontColor = BuildOptionsDialog.getServerOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedByParentTextAttributes();
                        break;

                    case SERVER_ONLY_NOT_SUBSCRIBED:
                    case SERVER_ONLY_INCLUDED_BY_CHILD:
                        fontColor = BuildOptionsDialog.getServerOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;

                    case LOCAL_SERVER_SUBSCRIBED:
                        fontColor = BuildOptionsDialog.getLocalServerFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;

                    case LOCAL_SERVER_SUBSCRIBED_BY_PARENT:
                        fontColor = BuildOptionsDialog.getLocalServerFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedByParentTextAttributes();
                        break;

                    case LOCAL_SERVER_NOT_SUBSCRIBED:
                    case LOCAL_SERVER_INCLUDED_BY_CHILD:
                        fontColor = BuildOptionsDialog.getLocalServerFontColor();
                        textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;
                }
            }

            String name = buildOptionsNode.getName();
            String explicitDecoration = null;
            Icon icon = buildOptionsNode.getIcon();

            // The explicit-selection look applies only inside a BuildOptionsCheckboxTree, the only
            // tree that tracks such nodes.
            if(tree instanceof BuildOptionsCheckboxTree && ((BuildOptionsCheckboxTree)tree).isExplicitlySelected(buildOptionsNode)) {
                textAttributes = SimpleTextAttributes.merge(textAttributes, BuildOptionsDialog.getSubscribedTextAttributes());
                explicitDecoration = " (temporarily subscribed by explicit selection)";
            }

            textRenderer.setForeground(fontColor);
            // The name is appended as the main text and the note as secondary text.
            textRenderer.append(name, textAttributes, true);
            if(null != explicitDecoration) {
                textRenderer.append(explicitDecoration, SimpleTextAttributes.GRAYED_ATTRIBUTES, false);
            }
            textRenderer.setIcon(icon);
        }
    }
}
