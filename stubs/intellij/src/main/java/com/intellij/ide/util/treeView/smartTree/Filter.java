// Stand-in for the IntelliJ Platform: a structure tree filter.
package com.intellij.ide.util.treeView.smartTree;

public interface Filter extends TreeAction {
}
