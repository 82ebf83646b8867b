// Stand-in for the IntelliJ Platform: an item of the member chooser.
package com.intellij.codeInsight.generation;

import com.intellij.ui.SimpleColoredComponent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;

public interface MemberChooserObject {
    void renderTreeNode(SimpleColoredComponent component, JTree tree);

    @NotNull String getText();
}
