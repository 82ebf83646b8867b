/*
 * SOQL results table model: each row maps field names to values, each column is named after one
 * field, and getValueAt reads a cell by looking up the column name in that row's map.
 */
package com.raldevo.intellij.toolwindow.soql;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class SoqlQueryResultsTableModel extends ListTableModel<Map<String, String>> {

  public static class FieldNameColumnInfo extends ColumnInfo<String, String> {

    public FieldNameColumnInfo(String fieldName) {
      super(fieldName);
    }

    @Nullable
    @Override
    public String valueOf(String fieldName) {
      return fieldName;
    }
  }

  public SoqlQueryResultsTableModel(ColumnInfo[] columnInfos, List<Map<String, String>> sobjects) {
    super(columnInfos, sobjects, 0);
  }

  @Override
  public Object getValueAt(int row, int column) {
    String fieldValue = null;
    Map<String, String> sobject = getItem(row);
    if (sobject != null) {
      String fieldName = getColumnName(column);
      // A field missing from a row yields null, e.g. a row without Name under a Name column.
      fieldValue = (fieldName != null) ? sobject.get(fieldName) : null;
    }
    return fieldValue;
  }

  public void clear() {
    setItems(Collections.<Map<String, String>>emptyList());
    setColumnInfos(ColumnInfo.EMPTY_ARRAY);
  }
}
