/*
 * Supplies Swing table rows for a list of ApexLog records, one row per log and six fixed columns.
 * Column names, types and editability come from the nested ApexLogField enum, looked up by column
 * index. Cell values are read straight from each ApexLog in getValueAt, keyed by the COLUMN_
 * constants.
 */
package com.raldevo.intellij.toolwindow.log;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;
import com.sforce.soap.tooling.sobject.Name;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.Nullable;

/**
 * Table model for apex logs.
 */
public class LogAnalyzerTableModel extends AbstractTableModel {

    /**
     * These indexes must stay in step with the case order in ApexLogField.valueOf and with
     * getValueAt.
     */
    public static final int COLUMN_USER = 0;
    public static final int COLUMN_APPLICATION = 1;
    public static final int COLUMN_OPERATION = 2;
    public static final int COLUMN_TIME = 3;
    public static final int COLUMN_STATUS = 4;
    public static final int COLUMN_SIZE = 5;
    
    private List<ApexLog> apexLogs = new LinkedList<>();

    /**
     * Returns the model's own list, so changes made through it are not announced to the table.
     */
    public List<ApexLog> getApexLogs() {
        return apexLogs;
    }

    public void setApexLogs(List<ApexLog> configurations) {
        // Copies the caller's list so its later edits do not change the rows, then tells listeners
        // to redraw all rows.
        this.apexLogs = new ArrayList<>(configurations);
        fireTableDataChanged();
    }

    @Nullable
    public ApexLog getApexLog(int row) {
        // Out-of-range rows, such as -1 when no row is selected, give null rather than an
        // exception.
        return  row >= 0 && row < apexLogs.size() ? apexLogs.get(row) : null;
    }

    @Override
    public int getRowCount() {
        return apexLogs.size();
    }

    @Override
    public int getColumnCount() {
        // The column count follows the enum, so adding a constant adds a column that getValueAt
        // must also handle.
        return ApexLogField.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return ApexLogField.valueOf(columnIndex).getColumnName();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return ApexLogField.valueOf(columnIndex).getColumnClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return ApexLogField.valueOf(columnIndex).isEditable();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // No bounds check here: a row outside 0 to size-1 makes List.get throw.
        final ApexLog apexLog = getApexLogs().get(rowIndex);
        switch (columnIndex) {
            case COLUMN_USER:
                // The user field is cast to Name, so a log user of another type throws
                // ClassCastException.
                return ((Name) apexLog.getLogUser()).getName();
            case COLUMN_APPLICATION:
                return apexLog.getApplication();
            case COLUMN_OPERATION:
            	return apexLog.getOperation();
            case COLUMN_TIME:
            	// Converted to a Date to match the Date class declared for the TIME column.
            	return apexLog.getLastModifiedDate().toGregorianCalendar().getTime();
            case COLUMN_STATUS:
            	return apexLog.getStatus();
            case COLUMN_SIZE:
            	return apexLog.getLogLength();
            default:
                throw new IllegalArgumentException("Invalid column index " + columnIndex);
        }
    }

    /**
     * Describes the fields of {@link ApexLog}
     * that we care about for presentation in log views.
     */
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

        public final String getColumnName() {
            return columnName;
        }

        public final Class<?> getColumnClass() {
            return columnClass;
        }

        public final boolean isEditable() {
            return editable;
        }

        /**
         * Maps a column index to its constant by explicit cases, for example 3 gives TIME and 5
         * gives SIZE.
         */
        public static ApexLogField valueOf(int index) {
            switch (index) {
                case 0:
                    return USER;
                case 1:
                    return APPLICATION;
                case 2:
                    return OPERATION;
                case 3:
                    return TIME;
                case 4:
                    return STATUS;
                case 5:
                    return SIZE;
                default:
                    // Any index outside 0 to 5 fails fast instead of returning null.
                    throw new IllegalArgumentException("Invalid ordinal " + index + " for " + ApexLogField.class.getSimpleName());
            }
        }
    }
}
