/*
 * Column descriptor for the editable "Expiration Date" column of a trace flag table. It hands the
 * flag's expiration date to AbstractTraceFlagDateColumnInfo, draws it with
 * TraceFlagExpirationDateCellRenderer, which marks past dates, and edits it through a combo of
 * half-hour slots starting at the next boundary.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagExpirationDateColumnInfo
    extends AbstractTraceFlagDateColumnInfo {

    /**
     * Shared single instance; the constructor is private.
     */
    public static final TraceFlagExpirationDateColumnInfo INSTANCE = new TraceFlagExpirationDateColumnInfo();

    private TraceFlagExpirationDateColumnInfo() { super("Expiration Date"); }

    @Nullable
    @Override
    protected final XMLGregorianCalendar getDate(@NotNull TraceFlag traceFlag) {
        return traceFlag.getExpirationDate();
    }

    @Nullable
    @Override
    public final TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagExpirationDateCellRenderer();
    }

    @Override
    public final boolean isCellEditable(TraceFlag traceFlag) { return true; }

    @Nullable
    @Override
    public final TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagExpirationDateCellEditor();
    }

    @Override
    public final void setValue(TraceFlag traceFlag, XMLGregorianCalendar startDate) {
        // The parameter named startDate carries the chosen expiration date; a null value clears
        // the expiration.
        traceFlag.setExpirationDate(startDate);
    }

}
