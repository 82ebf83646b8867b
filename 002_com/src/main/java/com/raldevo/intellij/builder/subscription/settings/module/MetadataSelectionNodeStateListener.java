package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.intellij.ui.CheckboxTreeListener;
import com.intellij.ui.CheckedTreeNode;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps each metadata type node's wildcard flag in step with checkbox changes in the selection
 * tree.
 */
class MetadataSelectionNodeStateListener implements CheckboxTreeListener {

    final ModuleSubscriptionEditor editor;

    MetadataSelectionNodeStateListener(ModuleSubscriptionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void nodeStateChanged(@NotNull CheckedTreeNode node) {
        // Only selection nodes count, so other nodes never set the modified flag.
        if (node instanceof MetadataSelectionTreeNode) {
            MetadataSelectionTreeNode selectionTreeNode = (MetadataSelectionTreeNode) node;

            if (node instanceof MetadataTypeTreeNode) {
                MetadataTypeTreeNode metadataTypeTreeNode = (MetadataTypeTreeNode) node;
                String metadataName = metadataTypeTreeNode.getName();

                // Unchecking a type node always clears its wildcard, whatever the mode.
                metadataTypeTreeNode.setWildcard(

                        // either the node is selected AND...
                        metadataTypeTreeNode.isChecked() && (

                                // we are in package.xml mode and the metadata type allows wildcards OR...
                                (editor.packageXmlMetadataRadioButton.isSelected() && IcMetadataUtil.allowsWildcard(metadataName)) ||

                                        // this is a local centric subscription which assumes all types allow wildcard
                                        editor.localFilesSubscriptionRadioButton.isSelected()
                        )
                );
            } else {

                // try to find the type node that is the metadata type ancestor, then
                // set the selected values of the node to the wildcard indicator on the metadata type
                MetadataSelectionTreeNode ancestorCandidate = selectionTreeNode;
                // Walk up to the nearest type node. The walk ends at null at the first parent that
                // is not a selection node, so such nodes leave every wildcard alone.
                while (ancestorCandidate != null && !(ancestorCandidate instanceof MetadataTypeTreeNode)) {
                    ancestorCandidate = (ancestorCandidate.getParent() instanceof MetadataSelectionTreeNode)
                            ? (MetadataSelectionTreeNode) ancestorCandidate.getParent()
                            : null;
                }

                // if we have a type node ancestor, keep its wildcard only while this node is checked
                if (ancestorCandidate instanceof MetadataTypeTreeNode) {
                    MetadataTypeTreeNode typeTreeNode = (MetadataTypeTreeNode) ancestorCandidate;

                    // A checked child never turns the wildcard back on. Once an unchecked child
                    // clears it, it stays off until the type node itself changes state.
                    typeTreeNode.setWildcard(node.isChecked() && typeTreeNode.isWildcard());
                }
            }

            // set the modified flag
            editor.setModified(true);
        }
    }
}
