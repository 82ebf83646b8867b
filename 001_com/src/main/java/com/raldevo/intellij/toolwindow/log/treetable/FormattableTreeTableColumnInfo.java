/*
 * Base for columns whose cells are drawn by a LogTreeTableCellRenderer. Each column creates one
 * renderer bound to itself and returns it for every row. When the renderer draws a cell it calls
 * back into customizeRenderer. By default that appends the label in the default style, and
 * subclasses override it to change alignment or text attributes.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public class FormattableTreeTableColumnInfo extends LogTreeTableColumnInfo {

  /**
   * Created once per column and reused for every row.
   */
  final ColoredTableCellRenderer cellRenderer;

  protected FormattableTreeTableColumnInfo(@NotNull String name) {
    super(name);
    cellRenderer = new LogTreeTableCellRenderer(this);
  }

  protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object nodeDelegate, @Nullable String columnLabel) {
    // A null or empty label leaves the cell blank.
    if (StringUtil.isNotEmpty(columnLabel)) {
      cellRenderer.append(columnLabel);
    }
  }

  @Override
  public @Nullable TableCellRenderer getRenderer(DefaultMutableTreeNode o) {
    return cellRenderer;
  }
}
