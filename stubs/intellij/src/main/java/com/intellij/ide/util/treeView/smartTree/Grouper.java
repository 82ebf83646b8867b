// Stand-in for the IntelliJ Platform: a structure tree grouper.
package com.intellij.ide.util.treeView.smartTree;

public interface Grouper extends TreeAction {
}
