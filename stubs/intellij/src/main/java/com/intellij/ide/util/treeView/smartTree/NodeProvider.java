// Stand-in for the IntelliJ Platform: adds extra nodes to a structure tree.
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface NodeProvider<T extends TreeElement> extends TreeAction {
    @NotNull Collection<T> provideNodes(@NotNull TreeElement node);
}
