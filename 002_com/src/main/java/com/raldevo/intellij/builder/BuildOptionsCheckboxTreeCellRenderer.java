/*
 * Draws build-option tree nodes as text with an icon. The text colour comes from where the item
 * exists: local only, server only, or both. The text style comes from whether the item is
 * subscribed. Colours and styles are read from the dialog's static getters, and values that are
 * not build-option nodes get no custom text.
 */
package com.raldevo.intellij.builder;

import com.intellij.ui.CheckboxTree;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Color;

import javax.swing.JTree;

public class BuildOptionsCheckboxTreeCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

    @Override
    public void customizeRenderer(JTree jTree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof BuildOptionsCheckboxTreeNode) {
            ColoredTreeCellRenderer textRenderer = getTextRenderer();
            // The text renderer is cleared first so text appended for an earlier row does not
            // carry over into this one.
            textRenderer.clear();

            // Defaults used when the status is null or matches no case: the renderer's current
            // colour and the not-subscribed style.
            Color foregroundColor = textRenderer.getForeground();
            SimpleTextAttributes textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
            BuildOptionsCheckboxTreeNode treeNode = (BuildOptionsCheckboxTreeNode) value;
            BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = treeNode.getNodeStatus();
            if (nodeStatus != null) {
                // Each status sets both values. For example, SERVER_ONLY_SUBSCRIBED gets the
                // server-only colour with the subscribed style.
                switch (nodeStatus) {
                    case LOCAL_ONLY_SUBSCRIBED:
                        foregroundColor = BuildOptionsDialog.getLocalOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;
                    case LOCAL_ONLY_NOT_SUBSCRIBED:
                        foregroundColor = BuildOptionsDialog.getLocalOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;
                    case SERVER_ONLY_SUBSCRIBED:
                        foregroundColor = BuildOptionsDialog.getServerOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;
                    case SERVER_ONLY_NOT_SUBSCRIBED:
                        foregroundColor = BuildOptionsDialog.getServerOnlyFontColor();
                        textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;
                    case LOCAL_SERVER_SUBSCRIBED:
                        foregroundColor = BuildOptionsDialog.getLocalServerFontColor();
                        textAttributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;
                    case LOCAL_SERVER_NOT_SUBSCRIBED:
                        foregroundColor = BuildOptionsDialog.getLocalServerFontColor();
                        textAttributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;
                    default:
                        // Do nothing
                        break;
                }
            }

            // Colour, styled name and icon are applied after the switch, so every build-option
            // node gets all three whatever its status.
            textRenderer.setForeground(foregroundColor);
            textRenderer.append(treeNode.getName(), textAttributes);
            textRenderer.setIcon(treeNode.getIcon());
        }
    }
}
