/*
 * Swing table model that lists Apex logs one per row in six columns, whose names, classes and
 * editability come from the nested ApexLogField enum. The int column constants, the enum's
 * declaration order and its valueOf(int) switch must stay aligned, because getValueAt uses the
 * constants while the header methods go through the enum. Replacing the list fires a full
 * data-changed event so attached tables redraw.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.Nullable;

public class LogAnalyzerTableModel extends AbstractTableModel {
    public static final int COLUMN_USER = 0;
    public static final int COLUMN_APPLICATION = 1;
    public static final int COLUMN_OPERATION = 2;
    public static final int COLUMN_TIME = 3;
    public static final int COLUMN_STATUS = 4;
    public static final int COLUMN_SIZE = 5;

    /**
     * The list starts empty, so a table bound before any data arrives shows zero rows.
     */
    private List<ApexLog> apexLogs = new LinkedList<>();

    public LogAnalyzerTableModel() {
        super();
    }

    public List<ApexLog> getApexLogs() {
        return apexLogs;
    }

    public void setApexLogs(final List<ApexLog> apexLogs) {
        // Copies the logs into an ArrayList, so later changes to the caller's list do not change
        // the rows, and indexed reads take constant time; a null list throws.
        this.apexLogs = new ArrayList<>(apexLogs);
        fireTableDataChanged();
    }

    @Nullable
    public ApexLog getApexLog(final int rowIndex) {
        // Out-of-range indices, including negative ones, return null instead of throwing.
        if (rowIndex >= 0 && rowIndex < apexLogs.size()) {
            return apexLogs.get(rowIndex);
        } else {
            return null;
        }
    }

    @Override
    public int getRowCount() {
        return apexLogs.size();
    }

    @Override
    public int getColumnCount() {
        // Six columns, one per enum constant.
        return ApexLogField.values().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return ApexLogField.valueOf(columnIndex).getColumnName();
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        return ApexLogField.valueOf(columnIndex).getColumnClass();
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return ApexLogField.valueOf(columnIndex).isEditable();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // The row is read without a range check, so callers must pass only indices below
        // getRowCount.
        final ApexLog apexLog = getApexLogs().get(rowIndex);
        switch (columnIndex) {
            case COLUMN_USER:
                return apexLog.getLogUser().getName();
            case COLUMN_APPLICATION:
                return apexLog.getApplication();
            case COLUMN_OPERATION:
                return apexLog.getOperation();
            case COLUMN_TIME:
                // Converted to java.util.Date to match the TIME column class.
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
     * Every constant is read-only, so isCellEditable returns false for each column.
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

        private ApexLogField(final String columnName, final Class<?> columnClass, final boolean editable){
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
         * Maps a column index to its constant through explicit cases rather than the ordinal; for
         * example, 3 gives TIME, and any index outside 0 to 5 throws IllegalArgumentException.
         */
        public static ApexLogField valueOf(final int columnIndex) {
            switch (columnIndex) {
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
                    throw new IllegalArgumentException(String.format("Invalid ordinal %s for %s", columnIndex, ApexLogField.class.getSimpleName()));
            }
        }
    }
}
