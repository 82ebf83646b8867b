/*
 * Table model whose rows are maps from field name to value and whose columns look up their cells
 * by column name.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class SoqlQueryResultsTableModel extends ListTableModel<Map<String, String>> {

    public SoqlQueryResultsTableModel(ColumnInfo[] columnInfos, List<Map<String, String>> items) {
        super(columnInfos, items, 0);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = null;
        Map<String, String> row = getItem(rowIndex);
        if (row != null) {
            // The column's name is the map key, so a missing row, or a row lacking that field,
            // yields a null cell.
            String fieldName = getColumnName(columnIndex);
            value = fieldName != null ? row.get(fieldName) : null;
        }
        return value;
    }

    public void clear() {
        // Drops rows and columns together, so no columns are left to look up fields in an empty
        // list.
        setItems(Collections.emptyList());
        setColumnInfos(ColumnInfo.EMPTY_ARRAY);
    }
    /**
     * Column whose value for a field name is the name itself.
     */
    public static class FieldNameColumnInfo extends ColumnInfo<String, String> {

        public FieldNameColumnInfo(String name) {
            super(name);
        }

        @Nullable
        @Override
        public String valueOf(String fieldName) {
            return fieldName;
        }
    }
}
