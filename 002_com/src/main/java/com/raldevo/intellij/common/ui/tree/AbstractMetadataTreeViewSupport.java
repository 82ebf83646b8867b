/*
 * Base for tree views over a set of metadata nodes of any type T. It stores the project, an
 * accessor that supplies each node's path, label and icon, and the nodes themselves, and it hands
 * out a cell renderer that reads that accessor. Subclasses build the tree model from the stored
 * nodes, sorted by the shared path comparator.
 */
package com.raldevo.intellij.common.ui.tree;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMetadataTreeViewSupport<T> implements TreeViewSupport {

    protected final Project project;

    protected final MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor;

    protected final Comparator<T> metadataTreeNodePathComparator;

    protected final Set<T> metadataTreeNodes;

    protected AbstractMetadataTreeViewSupport(@NotNull Project project, @NotNull Collection<T> metadataTreeNodes, @NotNull MetadataTreeNodeAccessor<T> metadataTreeNodeAccessor) {
        // Orders nodes by the accessor's path, ignoring case, so "b/X" and "B/x" compare equal.
        this.metadataTreeNodePathComparator = new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return StringUtil.compare(metadataTreeNodeAccessor.getPath(o1), metadataTreeNodeAccessor.getPath(o2), true);
            }
        };
        // A LinkedHashSet drops duplicate nodes and keeps the caller's order; addAllNotNull below
        // also skips null elements.
        this.metadataTreeNodes = new LinkedHashSet<>();
        this.project = project;
        ContainerUtil.addAllNotNull(this.metadataTreeNodes, metadataTreeNodes);
        this.metadataTreeNodeAccessor = metadataTreeNodeAccessor;
    }

    @Override
    @NotNull
    public TreeCellRenderer createTreeCellRenderer(@NotNull JTree tree) {
        return new MetadataTreeViewCellRenderer(this);
    }

}
