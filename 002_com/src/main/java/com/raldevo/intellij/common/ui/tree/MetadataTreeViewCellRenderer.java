/*
 * Renders metadata tree cells by letting the base label renderer set its defaults, then overriding
 * text and icon from the owning support's accessor.
 */
package com.raldevo.intellij.common.ui.tree;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.render.LabelBasedRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

class MetadataTreeViewCellRenderer extends LabelBasedRenderer.Tree {

    final AbstractMetadataTreeViewSupport support;

    MetadataTreeViewCellRenderer(AbstractMetadataTreeViewSupport support) {
        this.support = support;
    }

    @NotNull
    @Override
    public Component getTreeCellRendererComponent(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The base call runs first, so any label or icon the accessor does not supply keeps the
        // base renderer's value.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultMutableTreeNode) {
            final Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            if (userObject != null) {
                final String label = support.metadataTreeNodeAccessor.getLabel(userObject);
                // An empty or null label keeps the base text, and a null icon likewise keeps the
                // base icon. Nodes without a user object, such as the flat tree's root, never
                // reach the accessor.
                if (StringUtil.isNotEmpty(label)) {
                    setText(label);
                }
                final Icon icon = support.metadataTreeNodeAccessor.getIcon(userObject);
                if (icon != null) {
                    setIcon(icon);
                }
            }
        }
        // The renderer itself is the returned component and is reconfigured for each cell.
        return this;
    }

}
