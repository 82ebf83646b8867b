/*
 * List table model that can find a column's position from the exact class of its ColumnInfo.
 */
package com.raldevo.intellij.common.ui;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ColumnInfoAwareListTableModel<Item> extends ListTableModel<Item> {

    public ColumnInfoAwareListTableModel(ColumnInfo[] columnInfos, List<Item> items) {
        super(columnInfos, items);
    }

    public int getColumnIndex(@NotNull Class<? extends ColumnInfo> columnClass) {
        final ColumnInfo[] columns = getColumnInfos();
        for (int i = 0; i < columns.length; i++) {
            // Only an exact class match counts, so a subclass of columnClass is not found. The
            // first match wins, and -1 is returned when nothing matches.
            if (columnClass.equals(columns[i].getClass())) {
                return i;
            }
        }
        return -1;
    }
}
