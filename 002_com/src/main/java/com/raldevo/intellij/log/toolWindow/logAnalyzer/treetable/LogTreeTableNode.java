/*
 * Swing tree node whose user object is a LogTreeTableNodeData, exposing that data's project and
 * delegate, with equality and hash code following the delegate.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.project.Project;

import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

class LogTreeTableNode<U extends LogTreeTableNodeData<D>, D> extends DefaultMutableTreeNode {
    protected LogTreeTableNode(@NotNull final U userObject) {
        super(userObject);
    }

    @NotNull
    public Project getProject() {
        return getUserObject().getProject();
    }

    @Override
    @NotNull
    public U getUserObject() {
        return (U) super.getUserObject();
    }

    @NotNull
    public D getDelegate() {
        return getUserObject().getDelegate();
    }

    /**
     * Two nodes are equal only when they have the same runtime class and equal delegates, so one
     * delegate under two node classes gives unequal nodes. hashCode uses the same delegate to stay
     * consistent.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (!Objects.equals(getClass(), obj.getClass())) {
            return false;
        }

        final LogTreeTableNode<?, ?> that = (LogTreeTableNode<?, ?>) obj;
        return Objects.equals(getDelegate(), that.getDelegate());
    }

    @Override
    public int hashCode() {
        return getDelegate().hashCode();
    }

}
