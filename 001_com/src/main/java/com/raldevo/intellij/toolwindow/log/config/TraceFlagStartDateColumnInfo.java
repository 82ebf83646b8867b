/*
 * Defines the one shared table column that shows and edits a trace flag's start date, giving the
 * date-column base class the start date and pairing it with start-date cell renderer and editor
 * objects.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagStartDateColumnInfo extends AbstractTraceFlagDateColumnInfo {

    /**
     * Shared, stateless instance; the private constructor keeps it the only one.
     */
    public static final TraceFlagStartDateColumnInfo INSTANCE = new TraceFlagStartDateColumnInfo();

    private TraceFlagStartDateColumnInfo() {
        super("Start Date");
    }

    /**
     * Supplies this column's date from the flag, which is null when the flag has no start date.
     */
    @Override
    @Nullable
    protected XMLGregorianCalendar getDate(@NotNull TraceFlag traceFlag) {
        return traceFlag.getStartDate();
    }

    @Override
    @Nullable
    public TableCellRenderer getRenderer(final TraceFlag o) {
        return new TraceFlagStartDateCellRenderer();
    }

    /**
     * Every row's start date can be edited, whether or not the flag has an id.
     */
    @Override
    public boolean isCellEditable(final TraceFlag o) {
        return true;
    }

    @Nullable
    @Override
    public TableCellEditor getEditor(final TraceFlag o) {
        return new TraceFlagStartDateCellEditor();
    }

    /**
     * Writes the edited value straight to the flag, null included.
     */
    @Override
    public void setValue(final TraceFlag o, final XMLGregorianCalendar xmlGregorianCalendar) {
        o.setStartDate(xmlGregorianCalendar);
    }


}
