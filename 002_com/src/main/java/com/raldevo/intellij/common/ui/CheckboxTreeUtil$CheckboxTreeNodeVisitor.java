/*
 * Callback that CheckboxTreeUtil.visit calls once per CheckedTreeNode, passing the tree being
 * walked and the current node.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;

public interface CheckboxTreeUtil$CheckboxTreeNodeVisitor {
    void visit(CheckboxTree checkboxTree, CheckedTreeNode checkedTreeNode);
}
