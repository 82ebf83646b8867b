package com.raldevo.intellij.builder.subscription.settings.module;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.tree.TreePath;

public class ModuleContentsCheckboxTree extends CheckboxTree {


  public ModuleContentsCheckboxTree() {
    super(new ModuleContentsCellRenderer(), new MetadataRootTreeNode());
  }

  /**
   * Only String user objects are searchable, matched on their last "/" segment, so
   * "classes/Foo.cls" is found as "Foo.cls". Other nodes return null and never match.
   */
  @Override
  protected void installSpeedSearch() {
    // Search by the last path segment of string nodes
    new TreeSpeedSearch(this, (TreePath treePath) -> {
      Object node = treePath.getLastPathComponent();
      if (node instanceof CheckedTreeNode) {
        Object userObject = ((CheckedTreeNode) node).getUserObject();
        if (userObject instanceof String) {
          String value = (String) userObject;
          if (value.contains("/")) {
            List<String> components = StringUtil.split(value, "/");
            String lastComponent = ContainerUtil.getLastItem(components);
            value = lastComponent;
          }
          return value;
        }
      }
      return null;
    }, true);
  }

  /** Called before the tree model is replaced; the tree takes no input until finishRebuid. */
  void startRebuid(boolean expandTree) {
    setEnabled(false);
  }

  /** Restores the expansion and selection held by the snapshot, or expands everything when expandTree. */
  void finishRebuid(boolean expandTree, @org.jetbrains.annotations.NotNull com.raldevo.intellij.common.ui.CheckboxTreeStateSnapshot snapshot) {
    snapshot.apply(this, !expandTree, !expandTree, true, false);
    if (expandTree) {
      com.intellij.util.ui.tree.TreeUtil.expandAll(this);
    }
    setEnabled(true);
  }
}
