// Stand-in for the IntelliJ Platform: the 'show inherited' node provider of a structure view.
package com.intellij.ide.util;

import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class InheritedMembersNodeProvider<T extends TreeElement> implements NodeProvider<T> {
    public static final String ID = "SHOW_INHERITED";

    @Override
    public @NotNull ActionPresentation getPresentation() {
        return new ActionPresentation() {
            @Override
            public @NotNull String getText() { return "Show Inherited"; }

            @Override
            public String getDescription() { return "Show inherited members"; }

            // Null in this stub, unlike IntelliJ, which shows an icon for inherited members.
            @Override
            public Icon getIcon() { return null; }
        };
    }

    @Override
    public @NotNull String getName() { return ID; }
}
