/*
 * The base for every node in the metadata checkbox tree: a CheckedTreeNode whose user object is
 * its name string, with a fixed icon and text attributes used for drawing. getTailText is a hook
 * that returns null here and that subclasses may override. Equality and hash code use an id built
 * from the names along the path from the root. So two nodes of the same class are equal when they
 * hold the same named position, whatever their check state or identity.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.Function;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MetadataSelectionTreeNode extends CheckedTreeNode {
    private final Icon icon;
    private final SimpleTextAttributes textAttributes;

    protected MetadataSelectionTreeNode(@NotNull String name,
                                        @NotNull Icon icon,
                                        @NotNull SimpleTextAttributes textAttributes) {
        super(name);
        this.icon = icon;
        this.textAttributes = textAttributes;
    }

    /**
     * Joins each path node's name with "/" and puts "/" in front; nodes of other kinds add an
     * empty segment. Root All, type ApexClass and member Foo give "/All/ApexClass/Foo". Because it
     * reads getPath, the id changes when a node is moved.
     */
    @NotNull private String getId() {
        TreeNode[] nodes = getPath();
        Function<TreeNode, String> tos = (TreeNode treeNode) -> {
            String s =
                    treeNode instanceof MetadataSelectionTreeNode ? ((MetadataSelectionTreeNode)treeNode).getName() : "";
            return s;
        };
        return "/" + StringUtil.join(nodes, tos, "/");
    }

    @NotNull
    public String getName() {
        // This cast needs the user object to stay a String; a user object of another type makes it
        // throw ClassCastException.
        return (String)getUserObject();
    }

    @NotNull
    public String getLabel() {
        return this.getName();
    }

    @NotNull
    public Icon getIcon() {
        return this.icon;
    }

    @NotNull
    public SimpleTextAttributes getTextAttributes() {
        return this.textAttributes;
    }

    @Nullable
    public Pair<String, SimpleTextAttributes> getTailText() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so a type node and a folder node at the same
        // named path are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        MetadataSelectionTreeNode rhs = (MetadataSelectionTreeNode) o;

        return new EqualsBuilder().append(getId(), rhs.getId()).isEquals();
    }

    @Override
    public int hashCode(){
        return new HashCodeBuilder(17, 37).append(getId()).toHashCode();
    }

    @Override public String toString() {
        return this.getName();
    }
}
