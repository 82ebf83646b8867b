/*
 * Paints each node of the build-options checkbox tree as its name and icon, with a foreground
 * color and text attributes chosen from the node's status. The color shows whether the element
 * exists locally only, on the server only, or in both places, and the attributes show whether it
 * is subscribed. Both values come from static getters on BuildOptionsDialog. Values that are not
 * BuildOptionsCheckboxTreeNode get no text, color or icon from this method.
 */
package com.raldevo.intellij.builder;

import com.intellij.ui.CheckboxTree;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Color;

import javax.swing.JTree;

public class BuildOptionsCheckboxTreeCellRenderer extends CheckboxTree.CheckboxTreeCellRenderer {

    @Override
    public void customizeRenderer(final JTree tree,
                                  final Object value,
                                  final boolean selected,
                                  final boolean expanded,
                                  final boolean leaf,
                                  final int row,
                                  final boolean hasFocus) {
        // Other values are left as the base renderer prepared them, so only these nodes get a
        // name, color and icon here.
        if (value instanceof BuildOptionsCheckboxTreeNode) {
            final ColoredTreeCellRenderer textRenderer = this.getTextRenderer();
            // The text renderer is reused for every row, so clearing it first keeps the previous
            // row's fragments from staying in front of this name.
            textRenderer.clear();

            // Set default color and attributes
            Color color = textRenderer.getForeground();
            // These defaults stand when the status is null: the renderer's current foreground with
            // the not-subscribed attributes.
            SimpleTextAttributes attributes = BuildOptionsDialog.getNotSubscribedTextAttributes();

            final BuildOptionsCheckboxTreeNode buildOptionsCheckboxTreeNode = (BuildOptionsCheckboxTreeNode) value;

            // Use different color and attributes based on the origin and subscription status of the element
            final BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = buildOptionsCheckboxTreeNode.getNodeStatus();
            if (nodeStatus != null) {
                // Each status pairs one of three origin colors (local only, server only, both)
                // with subscribed or not-subscribed attributes; for example,
                // SERVER_ONLY_SUBSCRIBED gives the server-only color with the subscribed
                // attributes.
                switch (nodeStatus) {
                    case LOCAL_ONLY_SUBSCRIBED:
                        color = BuildOptionsDialog.getLocalOnlyFontColor();
                        attributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;

                    case LOCAL_ONLY_NOT_SUBSCRIBED:
                        color = BuildOptionsDialog.getLocalOnlyFontColor();
                        attributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;

                    case SERVER_ONLY_SUBSCRIBED:
                        color = BuildOptionsDialog.getServerOnlyFontColor();
                        attributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;

                    case SERVER_ONLY_NOT_SUBSCRIBED:
                        color = BuildOptionsDialog.getServerOnlyFontColor();
                        attributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;

                    case LOCAL_SERVER_SUBSCRIBED:
                        color = BuildOptionsDialog.getLocalServerFontColor();
                        attributes = BuildOptionsDialog.getSubscribedTextAttributes();
                        break;

                    case LOCAL_SERVER_NOT_SUBSCRIBED:
                        color = BuildOptionsDialog.getLocalServerFontColor();
                        attributes = BuildOptionsDialog.getNotSubscribedTextAttributes();
                        break;
                }
            }

            // The color goes on the whole renderer, while the attributes travel with the appended
            // name fragment.
            textRenderer.setForeground(color);
            textRenderer.append(buildOptionsCheckboxTreeNode.getName(), attributes);

            textRenderer.setIcon(buildOptionsCheckboxTreeNode.getIcon());
        }
    }
}
