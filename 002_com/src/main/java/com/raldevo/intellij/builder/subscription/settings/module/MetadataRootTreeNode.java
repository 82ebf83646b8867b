/*
 * The top node of the metadata selection tree, labelled "All" in bold with a folder icon; the type
 * nodes sit directly beneath it.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.icons.AllIcons;
import com.intellij.ui.SimpleTextAttributes;

public class MetadataRootTreeNode extends MetadataSelectionTreeNode {
    public MetadataRootTreeNode(){
        super("All", AllIcons.Nodes.Folder, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
    }

}
