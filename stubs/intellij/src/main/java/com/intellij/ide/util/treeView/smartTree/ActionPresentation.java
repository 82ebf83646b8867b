// Stand-in for the IntelliJ Platform: the text and icon of a structure view toolbar action.
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public interface ActionPresentation {
    @NotNull String getText();

    String getDescription();

    Icon getIcon();
}
