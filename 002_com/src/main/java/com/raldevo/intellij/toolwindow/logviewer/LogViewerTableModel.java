/*
 * Table model for Apex log rows: setApexLogs copies the given list and notifies listeners, and
 * each cell is read from the ApexLog at that row. Column indexes 0 to 5 map both to the COLUMN_
 * constants used in getValueAt and, through ApexLogField.valueOf, to the header name, value class
 * and editability. The two mappings must stay in the same order, or headers and cell values fall
 * out of step.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;
import com.sforce.soap.tooling.sobject.Name;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.Nullable;

public class LogViewerTableModel extends AbstractTableModel {

  /**
   * These indexes match the ordinals that ApexLogField.valueOf switches on; a new column needs
   * both a constant here and an enum entry.
   */
  public static final int COLUMN_USER = 0;
  public static final int COLUMN_APPLICATION = 1;
  public static final int COLUMN_OPERATION = 2;
  public static final int COLUMN_TIME = 3;
  public static final int COLUMN_STATUS = 4;
  public static final int COLUMN_SIZE = 5;

  private List<ApexLog> apexLogs = new LinkedList<ApexLog>();

  /**
   * Returns the model's own list, not a copy, so changes made through it are not announced to the
   * table.
   */
  public List<ApexLog> getApexLogs() {
    return apexLogs;
  }

  public void setApexLogs(List<ApexLog> apexLogs) {
    // The copy keeps later changes to the caller's list out of the model; an empty list gives zero
    // rows.
    this.apexLogs = new ArrayList<ApexLog>(apexLogs);
    fireTableDataChanged();
  }

  @Nullable
  public ApexLog getApexLog(int row) {
    // Gives null for any row outside 0 to size-1, e.g. -1 from a table with no selection.
    return (row >= 0 && row < apexLogs.size()) ? apexLogs.get(row) : null;
  }

  @Override
  public int getRowCount() {
    return apexLogs.size();
  }

  @Override
  public int getColumnCount() {
    return ApexLogField.values().length;
  }

  @Override
  public String getColumnName(int columnIndex) {
    ApexLogField field = ApexLogField.valueOf(columnIndex);
    return field.getColumnName();
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    ApexLogField field = ApexLogField.valueOf(columnIndex);
    return field.getColumnClass();
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    ApexLogField field = ApexLogField.valueOf(columnIndex);
    return field.isEditable();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    List<ApexLog> apexLogs = getApexLogs();
    // Unlike getApexLog, there is no bounds check here: an out-of-range row throws from the list.
    ApexLog apexLog = apexLogs.get(rowIndex);

    switch (columnIndex) {
      case COLUMN_USER:
        return ((Name)apexLog.getLogUser()).getName();
      case COLUMN_APPLICATION:
        return apexLog.getApplication();
      case COLUMN_OPERATION:
        return apexLog.getOperation();
      case COLUMN_TIME:
        // Converted to java.util.Date so the value matches the Date class that TIME declares.
        return apexLog.getLastModifiedDate().toGregorianCalendar().getTime();
      case COLUMN_STATUS:
        return apexLog.getStatus();
      case COLUMN_SIZE:
        return apexLog.getLogLength();
      default:
        throw new IllegalArgumentException("Invalid column index " + columnIndex);
    }
  }

  public enum ApexLogField {
    USER("User", String.class, false),
    APPLICATION("Application", StringUtil.class, false),
    OPERATION("Operation", String.class, false),
    TIME("Time", Date.class, false),
    STATUS("Status", String.class, false),
    SIZE("Size (bytes)", Integer.class, false);

    private final String columnName;
    private final Class<?> columnClass;
    private final boolean editable;

    ApexLogField(String columnName, Class<?> columnClass, boolean editable) {
      this.columnName = columnName;
      this.columnClass = columnClass;
      this.editable = editable;
    }

    public String getColumnName() {
      return columnName;
    }

    public Class<?> getColumnClass() {
      return columnClass;
    }

    public boolean isEditable() {
      return editable;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by column index; any index
     * outside 0 to 5 throws IllegalArgumentException.
     */
    public static ApexLogField valueOf(int ordinal) {
      switch (ordinal) {
        case 0: return USER;
        case 1: return APPLICATION;
        case 2: return OPERATION;
        case 3: return TIME;
        case 4: return STATUS;
        case 5: return SIZE;
        default:
          throw new IllegalArgumentException("Invalid ordinal " + ordinal + " for " + ApexLogField.class.getSimpleName());
      }
    }
  }
}
