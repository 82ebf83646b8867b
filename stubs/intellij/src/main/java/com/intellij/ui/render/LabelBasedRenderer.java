// Stand-in for the IntelliJ Platform: cell renderers based on a JLabel.
package com.intellij.ui.render;

import javax.swing.tree.DefaultTreeCellRenderer;

public final class LabelBasedRenderer {
    private LabelBasedRenderer() {
    }

    public static class Tree extends DefaultTreeCellRenderer {
    }
}
