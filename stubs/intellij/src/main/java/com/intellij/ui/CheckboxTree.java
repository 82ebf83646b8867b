// Stand-in for the IntelliJ Platform: a tree whose nodes have check boxes.
package com.intellij.ui;

import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;

public class CheckboxTree extends Tree {
    public CheckboxTree(CheckboxTreeCellRenderer cellRenderer, CheckedTreeNode root) {
        super(new DefaultTreeModel(root));
        setCellRenderer(cellRenderer);
        installSpeedSearch();
    }

    public CheckboxTree() { this(new CheckboxTreeCellRenderer() {}, new CheckedTreeNode()); }

    /**
     * The listener is dropped and clicks never change a node's check, so no events reach it; the
     * platform tree toggles checks and notifies listeners.
     */
    public void addCheckboxTreeListener(CheckboxTreeListener listener) {}

    protected void onNodeStateChanged(CheckedTreeNode node) {
    }

    /**
     * Empty, where the platform tree installs tree speed search here.
     */
    protected void installSpeedSearch() {
    }

    public abstract static class CheckboxTreeCellRenderer extends JPanel implements TreeCellRenderer {
        private final ColoredTreeCellRenderer textRenderer = new ColoredTreeCellRenderer() {
            @Override
            public void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            }
        };
        private final JCheckBox checkbox = new JCheckBox();

        protected CheckboxTreeCellRenderer() {
            super(new BorderLayout());
            add(checkbox, BorderLayout.WEST);
            add(textRenderer, BorderLayout.CENTER);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            textRenderer.clear();
            if (value instanceof CheckedTreeNode node) {
                checkbox.setSelected(node.isChecked());
                checkbox.setEnabled(node.isEnabled());
            }
            customizeRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
            return this;
        }

        public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        }

        public ColoredTreeCellRenderer getTextRenderer() { return textRenderer; }
    }
}
