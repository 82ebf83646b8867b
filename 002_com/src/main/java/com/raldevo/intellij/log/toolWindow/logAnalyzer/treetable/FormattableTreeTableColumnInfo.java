/*
 * Base for columns whose cells are drawn by a LogTreeTableCellRenderer, which calls back into
 * customizeRenderer with each cell's string value; subclasses override that hook to style the
 * text.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;

import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FormattableTreeTableColumnInfo extends LogTreeTableColumnInfo {

    /**
     * There is one renderer per column instance, shared by every row, and getRenderer returns it
     * regardless of the item.
     */
    final ColoredTableCellRenderer cellRenderer = new LogTreeTableCellRenderer(this);

    protected FormattableTreeTableColumnInfo(@NotNull String name) {
        super(name);
    }

    /**
     * The default styling appends the value unchanged, and a null or empty value leaves the cell
     * blank.
     */
    protected void customizeRenderer(@NotNull ColoredTableCellRenderer cellRenderer, @Nullable Object nodeData, @Nullable String value) {
        if (StringUtil.isNotEmpty(value)) {
            cellRenderer.append(value);
        }
    }

    @Override
    @Nullable
    public TableCellRenderer getRenderer(LogTreeTableNode<?, ?> item) {
        return cellRenderer;
    }
}
