// Stand-in for the IntelliJ Platform: a tree model whose subclasses list each node's children.
package com.intellij.ui.tree;

import java.util.ArrayList;
import java.util.List;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public abstract class BaseTreeModel<N> implements TreeModel {
    private final List<TreeModelListener> listeners = new ArrayList<>();

    public abstract List<? extends N> getChildren(Object parent);

    @Override public Object getChild(Object parent, int index) { return getChildren(parent).get(index); }

    @Override public int getChildCount(Object parent) { return getChildren(parent).size(); }

    @Override public boolean isLeaf(Object node) { return getChildCount(node) == 0; }

    @Override public int getIndexOfChild(Object parent, Object child) { return getChildren(parent).indexOf(child); }

    @Override public void valueForPathChanged(TreePath path, Object newValue) {}

    @Override public void addTreeModelListener(TreeModelListener listener) { listeners.add(listener); }

    @Override public void removeTreeModelListener(TreeModelListener listener) { listeners.remove(listener); }

    protected void treeNodesInserted(TreePath path, int[] indices, Object[] children) {
        TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
        for (TreeModelListener listener : new ArrayList<>(listeners)) listener.treeNodesInserted(event);
    }

    protected void treeNodesRemoved(TreePath path, int[] indices, Object[] children) {
        TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
        for (TreeModelListener listener : new ArrayList<>(listeners)) listener.treeNodesRemoved(event);
    }

    protected void treeStructureChanged(TreePath path, int[] indices, Object[] children) {
        TreeModelEvent event = new TreeModelEvent(this, path, indices, children);
        for (TreeModelListener listener : new ArrayList<>(listeners)) listener.treeStructureChanged(event);
    }
}
