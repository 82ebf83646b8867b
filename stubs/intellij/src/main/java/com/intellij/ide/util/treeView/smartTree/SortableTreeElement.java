// Stand-in for the IntelliJ Platform: a structure tree node that sorts by a key.
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;

public interface SortableTreeElement extends TreeElement {
    @NotNull String getAlphaSortKey();
}
