// Stand-in for the IntelliJ Platform: decides how a tree walk continues at each path.
package com.intellij.ui.tree;

import javax.swing.tree.TreePath;

@FunctionalInterface
public interface TreeVisitor {
    Action visit(TreePath path);

    enum Action { CONTINUE, INTERRUPT, SKIP_CHILDREN, SKIP_SIBLINGS }
}
