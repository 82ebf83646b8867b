/*
 * Base for every problems tree node. It keeps its payload as the Swing user object, along with the
 * project and the tree model to notify. add and remove report each change to the model, and a
 * subclass that returns a comparator gets its children re-sorted after every add.
 */
package com.raldevo.intellij.builder.toolWindow.problems;

import com.intellij.openapi.project.Project;
import com.intellij.util.ui.tree.TreeUtil;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class ProblemsTreeNode<T> extends DefaultMutableTreeNode {

    private final Project project;
    private final ProblemsTreeModel treeModel;

    protected ProblemsTreeNode(@NotNull Project project, @NotNull ProblemsTreeModel treeModel, @NotNull T data) {
        super(data);

        this.treeModel = treeModel;
        this.project = project;
    }

    @NotNull
    public Project getProject() {
        return this.project;
    }

    @NotNull
    public ProblemsTreeModel getTreeModel() {
        return this.treeModel;
    }

    @NotNull
    protected T getData() {
        // The unchecked cast holds because the constructor stores a T as the user object.
        return (T) getUserObject();
    }

    @Nullable
    protected Comparator<ProblemsTreeNode<?>> getChildComparator() {
        return null;
    }

    @Override
    public void add(MutableTreeNode newChild) {
        super.add(newChild);
        if (newChild instanceof ProblemsTreeNode) {
            // The insert event reports the appended position before sorting. The sort then moves
            // children, so it is reported as a whole structure change.
            this.getTreeModel().childAdded(this, (ProblemsTreeNode<?>) newChild);
            Comparator childComparator = this.getChildComparator();
            if (childComparator != null) {
                TreeUtil.sortChildren(this, childComparator);
                this.getTreeModel().nodeStructureChanged(this);
            }
        }
    }

    @Override
    public void remove(MutableTreeNode aChild) {
        // The index is captured before super.remove, because the removal event needs the child's
        // former position.
        int index = this.getIndex(aChild);
        super.remove(aChild);
        if (aChild instanceof ProblemsTreeNode && index > -1) {
            this.getTreeModel().childRemoved(this, (ProblemsTreeNode<?>) aChild, index);
        }
    }
}
