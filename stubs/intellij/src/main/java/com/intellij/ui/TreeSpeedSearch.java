// Stand-in for the IntelliJ Platform: type-to-find for a tree (no popup here).
package com.intellij.ui;

import java.util.function.Function;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSpeedSearch {
    public TreeSpeedSearch(JTree tree) {}

    public TreeSpeedSearch(JTree tree, Function<? super TreePath, String> toString) {}

    public TreeSpeedSearch(JTree tree, Function<? super TreePath, String> toString, boolean canExpand) {}
}
