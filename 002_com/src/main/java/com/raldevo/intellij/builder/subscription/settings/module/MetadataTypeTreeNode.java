/*
 * The tree node for one metadata type, drawn with a package icon and synthetic text attributes.
 * Its mutable wildcard flag marks that the whole type is selected: the helper records it as "*",
 * and it shows as a dark "[*]" tail after the label.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.SimpleTextAttributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MetadataTypeTreeNode extends MetadataSelectionTreeNode {
    private boolean wildcard;

    public MetadataTypeTreeNode(@NotNull String metadataTypeName, boolean wildcard) {
        super(metadataTypeName, AllIcons.Nodes.Package, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
        this.wildcard = wildcard;
    }

    public boolean isWildcard() {
        return this.wildcard;
    }

    public void setWildcard(boolean wildcard) {
        this.wildcard = wildcard;
    }

    @Override
    @Nullable public Pair<String, SimpleTextAttributes> getTailText() {
        // A type without the wildcard falls back to the base class, which returns null, so no tail
        // text is shown.
        return this.wildcard ? Pair.create("[*]", SimpleTextAttributes.DARK_TEXT) : super.getTailText();
    }
}
