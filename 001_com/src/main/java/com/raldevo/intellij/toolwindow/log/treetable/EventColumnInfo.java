/*
 * Supplies the tree column of the log tree table. getColumnClass returns TreeTableModel.class,
 * which marks this as the column where the tree itself is drawn. Both valueOf overrides show the
 * node data's presentable text, whatever the row holds.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.log.ApexLogHeader;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class EventColumnInfo extends LogTreeTableColumnInfo {
  /**
   * Single shared column, kept unique by the private constructor.
   */
  public final static EventColumnInfo INSTANCE = new EventColumnInfo();

  private EventColumnInfo() {
    super("Event");
  }

  @Override
  public Class getColumnClass() {
    return TreeTableModel.class;
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull ApexLogHeader logHeader) {
    return nodeData.getPresentableText();
  }

  @Override
  protected @Nullable String valueOf(@NotNull DefaultMutableTreeNode treeNode, @NotNull LogTreeTableNodeData nodeData, @NotNull String value) {
    return nodeData.getPresentableText();
  }
}
