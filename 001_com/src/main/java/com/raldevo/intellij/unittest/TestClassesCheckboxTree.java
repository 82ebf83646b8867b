/*
 * Checkbox tree of test classes rooted at a checked node labelled All, with speed search matching
 * nodes by the names TreeNodeNameConverter produces.
 */
package com.raldevo.intellij.unittest;

import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;

public class TestClassesCheckboxTree extends CheckboxTree {
  public static final String ROOT_NODE_NAME = "All";

  public TestClassesCheckboxTree() {
    super(
        new ApexUnitTestClassCellRenderer(),
        new CheckedTreeNode(ROOT_NODE_NAME)
    );
  }

  @Override
  protected void installSpeedSearch() {
    new TreeSpeedSearch(this, new TreeNodeNameConverter(this), true);
  }
}
