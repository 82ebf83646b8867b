/*
 * Defines the "Expiration Date" column: it reads and writes the flag's expiration date and pairs
 * it with a renderer that marks past dates and a half-hour drop-down editor.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagExpirationDateColumnInfo extends AbstractTraceFlagDateColumnInfo {
    public static final TraceFlagExpirationDateColumnInfo INSTANCE = new TraceFlagExpirationDateColumnInfo();

    private TraceFlagExpirationDateColumnInfo() {
        super("Expiration Date");
    }

    @Nullable
    @Override
    protected XMLGregorianCalendar getDate(@NotNull TraceFlag traceFlag) {
        return traceFlag.getExpirationDate();
    }

    @Nullable
    @Override
    public TableCellRenderer getRenderer(TraceFlag item) {
        return new TraceFlagExpirationDateCellRenderer();
    }

    @Override
    public boolean isCellEditable(TraceFlag traceFlag) {
        // Every row is editable here, unlike the debug level column.
        return true;
    }

    @Override
    @Nullable
    public TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagExpirationDateCellEditor();
    }

    @Override
    public void setValue(TraceFlag traceFlag, XMLGregorianCalendar xmlGregorianCalendar) {
        // The chosen calendar is stored as is; a null choice clears the expiration date.
        traceFlag.setExpirationDate(xmlGregorianCalendar);
    }
}
