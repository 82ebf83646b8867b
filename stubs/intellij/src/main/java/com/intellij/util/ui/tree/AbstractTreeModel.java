// Stand-in for the IntelliJ Platform: a tree model base that keeps its listeners.
package com.intellij.util.ui.tree;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class AbstractTreeModel implements TreeModel {
    private final List<TreeModelListener> listeners = new CopyOnWriteArrayList<>();

    @Override public void addTreeModelListener(TreeModelListener listener) { listeners.add(listener); }
    @Override public void removeTreeModelListener(TreeModelListener listener) { listeners.remove(listener); }
    @Override public void valueForPathChanged(TreePath path, Object newValue) { }
}
