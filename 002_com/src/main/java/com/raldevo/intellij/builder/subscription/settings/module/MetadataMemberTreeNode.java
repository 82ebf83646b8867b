/*
 * The leaf node for one member of a metadata type in the selection tree. Its icon comes from the
 * name of the enclosing type node, looked up through IcMetadataUtil, and falls back to the
 * unknown-file icon given at construction when there is no type node. It can also walk upward to
 * find the closest folder that contains it.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.intellij.icons.AllIcons;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetadataMemberTreeNode extends AbstractMetadataMemberTreeNode {

    public MetadataMemberTreeNode(@NotNull String memberName) {
        super(memberName, AllIcons.FileTypes.Unknown);
    }

    @NotNull
    @Override
    public Icon getIcon() {
        MetadataTypeTreeNode metadataTypeNode = getMetadataTypeNode();

        Icon icon = metadataTypeNode != null ?
                IcMetadataUtil.getMetadataTypeIcon(metadataTypeNode.getName()) :
                super.getIcon();

        return icon;
    }

    @Nullable
    public MetadataFolderTreeNode getMetadataFolderNode() {
        TreeNode node = this.getParent();

        // This climbs parents until it meets the first MetadataFolderTreeNode or passes the root,
        // so it returns null when no folder lies on the path.
        while (node != null && !(node instanceof MetadataFolderTreeNode)) {
            node = node.getParent();
        }
        return node instanceof MetadataFolderTreeNode ? (MetadataFolderTreeNode) node : null;
    }

}
