// Stand-in for the IntelliJ Platform: a tree cell renderer built from styled text fragments.
package com.intellij.ui;

import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public abstract class ColoredTreeCellRenderer extends SimpleColoredComponent implements TreeCellRenderer {
    public abstract void customizeCellRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus);

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        clear();
        customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        return this;
    }
}
