/*
 * Defines the editable "Start Date" column of the trace flag table. A single shared instance reads
 * each TraceFlag's start date, hands cells to the start-date renderer and editor classes, and
 * writes an edited date back onto the flag.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagStartDateColumnInfo extends AbstractTraceFlagDateColumnInfo {
    public static final TraceFlagStartDateColumnInfo INSTANCE = new TraceFlagStartDateColumnInfo();

    private TraceFlagStartDateColumnInfo() {
        super("Start Date");
    }

    @Nullable
    protected XMLGregorianCalendar getDate(@NotNull TraceFlag traceFlag) {
        return traceFlag.getStartDate();
    }

    @Nullable
    public TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagStartDateCellRenderer();
    }

    /**
     * Every row's start date can be edited, whatever the flag's id or log type, unlike the type
     * and traced-entity columns.
     */
    public boolean isCellEditable(TraceFlag traceFlag) {
        return true;
    }

    @Nullable
    public TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagStartDateCellEditor();
    }

    public void setValue(TraceFlag traceFlag, XMLGregorianCalendar date) {
        traceFlag.setStartDate(date);
    }
}
