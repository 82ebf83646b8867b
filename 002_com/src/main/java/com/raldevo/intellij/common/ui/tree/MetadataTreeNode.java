package com.raldevo.intellij.common.ui.tree;

import java.util.List;
import java.util.Map;

/**
 * A node of a metadata tree: an id (its path), the object it stands for, display attributes (see
 * MetadataTreeNodes) and an optional description shown after its name.
 */
public interface MetadataTreeNode {
    Map<String, Object> getAttributes();

    String getDescription();

    String getId();

    List<? extends MetadataTreeNode> getChildren();

    Object getSource();

    MetadataTreeNode getParent();
}
