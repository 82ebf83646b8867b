// Stand-in for the IntelliJ Platform: the IDE's tree component.
package com.intellij.ui.treeStructure;

import com.intellij.util.ui.StatusText;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class Tree extends JTree {
    private final StatusText emptyText = new StatusText();

    public Tree() {
    }

    public Tree(TreeModel model) {
        super(model);
    }

    public StatusText getEmptyText() { return emptyText; }
}
