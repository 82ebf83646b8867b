package com.raldevo.intellij.common.ui.tree;

import org.jetbrains.annotations.NotNull;

/**
 * Flat metadata trees list one node per source object; see FlatMetadataTreeViewSupport.
 */
public final class FlatMetadataTreeModel {

    private FlatMetadataTreeModel() {
    }

    /**
     * Turns a source object into the node that shows it.
     */
    public interface NodeTransformer<T> {
        MetadataTreeNode transform(@NotNull T source);
    }

}
