// Stand-in for the IntelliJ Platform: the parameter table of extract-method style refactorings.
package com.intellij.refactoring.util;

import com.intellij.util.ui.ColumnInfo;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.function.Predicate;

public abstract class AbstractParameterTablePanel<T extends AbstractVariableData> extends JPanel {
    private final ColumnInfo<T, ?>[] columnInfos;
    private T[] variableData;
    protected final JTable myTable;

    @SafeVarargs
    protected AbstractParameterTablePanel(ColumnInfo<T, ?>... columnInfos) {
        super(new BorderLayout());
        this.columnInfos = columnInfos;
        // The model never calls setValue, isCellEditable or getColumnClass of the column infos, so
        // every cell stays read-only and the pass check box shows as text, while the platform
        // table edits through them.
        myTable = new JTable(new AbstractTableModel() {
            @Override
            public int getRowCount() { return variableData == null ? 0 : variableData.length; }

            @Override
            public int getColumnCount() { return columnInfos.length; }

            @Override
            public String getColumnName(int column) { return columnInfos[column].getName(); }

            @Override
            public Object getValueAt(int row, int column) { return columnInfos[column].valueOf(variableData[row]); }
        });
        add(new JScrollPane(myTable), BorderLayout.CENTER);
    }

    /**
     * No table change event is fired here, so a table already on screen keeps its old rows until
     * something else repaints it.
     */
    public void init(T @NotNull [] variableData) { this.variableData = variableData; }

    public T[] getVariableData() { return variableData; }

    protected void exchangeRows(int row, int targetRow, T currentItem) {
        T other = variableData[targetRow];
        variableData[targetRow] = currentItem;
        variableData[row] = other;
    }

    public static class PassParameterColumnInfo<T extends AbstractVariableData> extends ColumnInfo<T, Boolean> {
        public PassParameterColumnInfo() { super(""); }

        @Override
        public Boolean valueOf(T item) { return item.passAsParameter; }

        @Override
        public void setValue(T item, Boolean value) { item.passAsParameter = value; }

        @Override
        public boolean isCellEditable(T item) { return true; }

        @Override
        public Class<?> getColumnClass() { return Boolean.class; }
    }

    public static class NameColumnInfo<T extends AbstractVariableData> extends ColumnInfo<T, String> {
        private final Predicate<? super String> nameValidator;

        public NameColumnInfo(@NotNull Predicate<? super String> nameValidator) {
            super("Name");
            this.nameValidator = nameValidator;
        }

        @Override
        public String valueOf(T item) { return item.name; }

        @Override
        public void setValue(T item, String value) { if (nameValidator.test(value)) item.name = value; }

        @Override
        public boolean isCellEditable(T item) { return true; }
    }
}
